package beltetia.mobile.android.lib.ui.widgets;

import android.media.AudioManager;
import android.widget.SeekBar;

/**
 * OnSeekBarChangeListener pour la barre de volume du {@link PlayerView}
 */
class PlayerViewVolumeListener implements SeekBar.OnSeekBarChangeListener {
    // ATTRIBUTS
    final PlayerView playerView;


    // METHODES METIERS
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Si l'utilisateur change il faut mettre à jour le volume
        if (fromUser) {
            // Flags 0 changes the volume with no system UI or sound.
            playerView.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Ne rien faire
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Ne rien faire
    }


    // METHODES UTILITAIRES
    PlayerViewVolumeListener(PlayerView playerView) {
        this.playerView = playerView;
    }

}
