/*
 * Plays the radio tied to a track when clicked. The shared player first gets the track's radio id
 * and only then is asked to start, so it starts on that radio.
 */
package beltetia.mobile.android.lib.ui.artistes;

import android.view.View;
import android.view.View.OnClickListener;

import beltetia.mobile.android.lib.datas.artiste.Titre;
import beltetia.mobile.android.lib.utils.Utils;

class PlayTitreOnClickListener implements OnClickListener {

    PlayTitreOnClickListener(ArtisteFicheFragment fragment, Titre titre) {
        this.fragment = fragment;
        this.titre = titre;
    }
    
    final ArtisteFicheFragment fragment;
    
    final Titre titre;

    @Override
    public void onClick(View v) {
        Utils.player.setRadioId(titre.getRadioId());
        Utils.player.playStart();
    }

}
