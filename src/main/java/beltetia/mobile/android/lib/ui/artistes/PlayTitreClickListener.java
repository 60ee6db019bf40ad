/*
 * Starts playback of a track's radio on click. The radio id is set on the shared player before
 * playStart is called, so the start applies to that title's radio.
 */
package beltetia.mobile.android.lib.ui.artistes;

import android.view.View;
import android.view.View.OnClickListener;

import beltetia.mobile.android.lib.datas.artiste.Titre;
import beltetia.mobile.android.lib.utils.Utils;

class PlayTitreClickListener implements OnClickListener {

    PlayTitreClickListener(ArtisteFicheFragment fragment, Titre titre) {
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
