/*
 * Opens the concert agenda for the fragment's artist when clicked. The artist id is read from the
 * fragment at click time, not captured when the listener is built.
 */
package beltetia.mobile.android.lib.ui.artistes;

import android.view.View;
import android.view.View.OnClickListener;

class AgendaConcertClickListener implements OnClickListener {

    AgendaConcertClickListener(ArtisteFicheFragment fragment) {
        this.fragment = fragment;
    }

    final ArtisteFicheFragment fragment;
    
    @Override
    public void onClick(View v) {
        ArtisteAgendaConcertsFragment.openAgendaConcert(fragment.getActivity(), fragment.getArtisteId(), false);
    }

}
