/*
 * Plays a radio stream in the background through Android's MediaPlayer, one PlayerThread per
 * stream, built by createPlayerThread as an anonymous subclass. run creates and starts the
 * MediaPlayer and reports the outcome through the PlayerThread callbacks (playStarted, playError,
 * playStopped), which forward to the PlayerThreadEvent. cancel, pause and resume act on the same
 * MediaPlayer from other threads. Cancellation is polled between the blocking steps of run, and
 * the player is released when run fails or is cancelled.
 */
package beltetia.mobile.android.lib.player.impl;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.squareup.otto.Bus;

import beltetia.mobile.android.lib.player.IPlayerMetadatas;
import beltetia.mobile.android.lib.utils.Config;
import beltetia.mobile.android.lib.utils.Datas;
import beltetia.mobile.android.lib.utils.LogUtils;

/**
 * <h1>{@link AndroidPlayer}</h1>
 * <p>
 * Player s'appuyant sur un Thread, permettant de jouer un flux audio en
 * arriere-plan.
 * </p>
 * <p>
 * La lecture du flux est effectuee par la classe <em>Android</em>
 * {@link MediaPlayer}.
 * </p>
 * 
 */
public class AndroidPlayer extends AbstractPlayer {
    final static String TAG = LogUtils.getLogTag(AndroidPlayer.class);
    /**
     * Kept so the player thread can pass it to MediaPlayer.create.
     */
    Context context;

    public AndroidPlayer(final Context context, final Datas datas, final Config config, final Bus bus) {
	super(context, datas, config, bus);
	this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PlayerThread createPlayerThread(final String radioId, final int departement, final String mainUrl,
	    final String backupUrl, final int flags, final IPlayerMetadatas metadatas, final PlayerThreadEvent pte) {
	// mainUrl comes from the enclosing method's parameter because PlayerThread stores only the
	// backup URL.
	return new PlayerThread(AndroidPlayer.this, pte, radioId, departement, mainUrl, backupUrl, flags, metadatas) {
	    // Written by run on the player thread and read by cancel, pause and resume from callers'
	    // threads; null until MediaPlayer.create returns.
	    private MediaPlayer mp;

	    /**
	     * {@inheritDoc}
	     */
	    @Override
	    public void cancel() {
		// super.cancel sets the cancelled flag first, so run's checkpoints return early and later
		// callbacks no longer reach the PlayerThreadEvent.
		super.cancel();
		if (this.mp != null) {
		    // Stop and release each have their own try, so a failing stop still lets release run.
		    try {
			this.mp.stop();
		    } catch (final Throwable t) {
		    }
		    try {
			this.mp.release();
		    } catch (final Throwable t) {
		    }
		}
	    }

	    /**
	     * {@inheritDoc}
	     */
	    @Override
	    public void pause() {
		// Before run has created the player, pause does nothing and posts no event; resume behaves
		// the same way.
		if (this.mp != null) {
		    this.mp.pause();
		    this.playPaused();
		}
	    }

	    /**
	     * {@inheritDoc}
	     */
	    @Override
	    public void resume() {
		if (this.mp != null) {
		    this.mp.start();
		    this.playStarted();
		}
	    }

	    /**
	     * {@inheritDoc}
	     */
	    @Override
	    public void run() {
		try {
		    // create blocks while preparing the stream; if it returns null, setLooping throws and
		    // the catch reports the error.
		    this.mp = MediaPlayer.create(context, Uri.parse(mainUrl));
		    if (isCanceled()) {
			return;
		    }

		    // flag 4 : lecture en boucle
		    final boolean loop = this.hasFlag(FLAG_ALARM);
		    // A looping player never completes, so the completion listener below is only set when
		    // not looping.
		    this.mp.setLooping(loop);

		    this.mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(final MediaPlayer mp, final int what, final int extra) {
			    Log.e(TAG,
				    "Erreur de lecture sur " + getRadioId() + ". what=" + what + ", extra=" + extra);
			    playError();
			    // Returning false lets MediaPlayer also call the completion listener, so a
			    // non-looping stream reports an error and then a stop.
			    return false;
			}
		    });
		    if (!loop) {
			this.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			    @Override
			    public void onCompletion(final MediaPlayer mp) {
				playStopped();
			    }
			});
		    }

		    // Checked again after the blocking create and again after start, so a cancel arriving
		    // mid-way posts no started event.
		    if (isCanceled()) {
			return;
		    }
		    this.mp.start();
		    if (isCanceled()) {
			return;
		    }
		    this.playStarted();

		} catch (final Throwable e) {
		    Log.e(TAG, "Exception lors de la lecture de " + mainUrl, e);
		    this.playError();

		    if (this.mp != null) {
			try {
			    this.mp.stop();
			} catch (final Throwable t) {
			}
			try {
			    this.mp.release();
			} catch (final Throwable t) {
			}
			// Cleared so later pause, resume and cancel calls skip the released player.
			this.mp = null;
		    }

		} finally {
		    // Covers the early returns above: a player created before a cancel is still stopped
		    // and released.
		    if (this.isCanceled() && this.mp != null) {
			try {
			    this.mp.stop();
			} catch (final Throwable t) {
			}
			try {
			    this.mp.release();
			} catch (final Throwable t) {
			}
		    }
		}
	    }
	};
    }

}
