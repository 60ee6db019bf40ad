/*
 * Opens a web view of a concert's page when a row of the concert list is tapped, titled with the
 * concerts-agenda string and tracked as the Autre screen.
 */
package beltetia.mobile.android.lib.ui.artistes;

import android.view.View;
import android.widget.AdapterView;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.artiste.Artiste;
import beltetia.mobile.android.lib.datas.artiste.ConcertArtiste;
import beltetia.mobile.android.lib.ui.webview.WebviewFragment;
import beltetia.mobile.android.lib.utils.StringUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils;

class ConcertItemClickListener implements AdapterView.OnItemClickListener {

    final ArtisteAgendaConcertsFragment fragment;
    final Artiste artiste;

    ConcertItemClickListener(ArtisteAgendaConcertsFragment fragment, Artiste artiste) {
        this.fragment = fragment;
        this.artiste = artiste;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row position indexes the artist's concert list directly, which matches the concerts
        // adapter, since that adapter shows the same list in the same order.
        ConcertArtiste concert = artiste.getListConcert().get(position);
        String url = concert.getUrl();
        // Rows whose concert has an empty URL do nothing when tapped.
        if (!StringUtils.isEmpty(url))
            fragment.showFragment(
                            WebviewFragment.newInstance(TrackingUtils.STREAMING_ECRAN.Autre, url, fragment.getString(R.string.artiste_titre_agenda_concerts)));
    }
    
}
