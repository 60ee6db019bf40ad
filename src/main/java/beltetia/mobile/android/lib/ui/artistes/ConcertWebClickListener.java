/*
 * On click, opens a web view fragment for the URL of the concert returned by getConcertProche.
 */
package beltetia.mobile.android.lib.ui.artistes;

import android.view.View;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.artiste.Artiste;
import beltetia.mobile.android.lib.ui.webview.WebviewFragment;
import beltetia.mobile.android.lib.utils.TrackingUtils;

class ConcertWebClickListener implements View.OnClickListener {

    final ArtisteAgendaConcertsFragment fragment;
    final Artiste artiste;

    ConcertWebClickListener(ArtisteAgendaConcertsFragment fragment, Artiste artiste) {
        this.fragment = fragment;
        this.artiste = artiste;
    }

    @Override
    public void onClick(View v) {
        // Titled with the concerts-agenda string and tracked as the Autre screen, the same as the
        // concert list listener.
        fragment.showFragment(
                        WebviewFragment.newInstance(TrackingUtils.STREAMING_ECRAN.Autre, artiste.getConcertProche().getUrl(), fragment.getString(R.string.artiste_titre_agenda_concerts)));
    }

}
