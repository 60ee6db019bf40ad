package beltetia.mobile.android.lib.ui.widgets;

import android.view.View;

import beltetia.mobile.android.lib.utils.Utils;

/**
 * Listener du bouton de lecture du {@link PlayerView} : lance ou arrête la lecture
 */
class PlayerViewControlListener implements View.OnClickListener {
    // ATTRIBUTS
    final PlayerView playerView;


    // METHODES METIERS
    @Override
    public void onClick(View v) {
        // Status 1 means playing, so the click stops; any other status starts.
        if (Utils.player.getStatus() == 1) {
            // Registered callbacks replace the direct player calls; they never run together.
            if (playerView.getControlCallbacks() != null) playerView.getControlCallbacks().onPause();
            else Utils.player.playStop();
        } else {
            if (playerView.getControlCallbacks() != null) playerView.getControlCallbacks().onPlay();
            else Utils.player.playStart();
        }
    }


    // METHODES UTILITAIRES
    PlayerViewControlListener(PlayerView playerView) {
        this.playerView = playerView;
    }

}
