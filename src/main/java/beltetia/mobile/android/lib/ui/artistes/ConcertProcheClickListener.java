/*
 * Opens the artist's nearest concert page in the in-app web view, titled with the concert agenda
 * string.
 */
package beltetia.mobile.android.lib.ui.artistes;

import android.view.View;
import android.view.View.OnClickListener;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.artiste.Artiste;
import beltetia.mobile.android.lib.ui.webview.WebviewFragment;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;

class ConcertProcheClickListener implements OnClickListener {

    ConcertProcheClickListener(ArtisteFicheFragment fragment, Artiste artiste) {
        this.fragment = fragment;
        this.artiste = artiste;
    }

    final ArtisteFicheFragment fragment;
    
    final Artiste artiste;

    @Override
    public void onClick(View v) {
        // Uses the artist captured at construction; that artist's nearest concert must be non-null
        // here, or the click throws.
        fragment.openWebView(WebviewFragment.newInstance(STREAMING_ECRAN.Autre, artiste.getConcertProche().getUrl(), fragment.getString(R.string.artiste_titre_agenda_concerts)));
    }
    
    

}
