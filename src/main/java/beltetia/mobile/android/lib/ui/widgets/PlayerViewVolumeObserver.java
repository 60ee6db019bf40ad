package beltetia.mobile.android.lib.ui.widgets;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/**
 * {@link ContentObserver} vérifiant le changement de volume afin de mettre à jour le {@link PlayerView}
 */
class PlayerViewVolumeObserver extends ContentObserver {
    // ATTRIBUTS
    int lastVolume = -1;

    final PlayerView playerView;


    // METHODES METIERS
    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    /**
     * Settings changes fire for many reasons; only a real change of music volume posts message 13.
     */
    @Override
    public void onChange(boolean selfChange) {
        if (playerView.getAudioManager() != null) {
            int currentVolume = playerView.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);

            if (lastVolume != currentVolume) {
                lastVolume = currentVolume;

                // The bar is updated through the handler, on the handler's thread.
                playerView.getUpdateHandler().sendEmptyMessage(13);
            }
        }
    }


    // METHODES UTILITAIRES
    /**
     * CTOR du standard
     * @param playerView {@link PlayerView}
     * @param handler {@link Handler}
     */
    PlayerViewVolumeObserver(PlayerView playerView, Handler handler) {
        super(handler);

        this.playerView = playerView;
    }

}
