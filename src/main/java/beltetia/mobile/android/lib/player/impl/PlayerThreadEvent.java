package beltetia.mobile.android.lib.player.impl;

/**
 * <h1>{@link PlayerThreadEvent}</h1>
 * <p>
 * Evenements d'un thread de lecture.
 * </p>
 * 
 */
public interface PlayerThreadEvent {
    /**
     * Callbacks are made from the player's own thread or MediaPlayer listeners, never after the
     * thread is canceled.
     */
    public void error(PlayerThread pt);

    public void paused(PlayerThread pt);

    public void started(PlayerThread pt);

    public void stopped(PlayerThread pt);
}
