/*
 * Background ticker that posts an on-air change event every 30 seconds for as long as the fragment
 * still names this thread as its on-air thread.
 */
package beltetia.mobile.android.lib.ui.artistes;

import beltetia.mobile.android.lib.events.artistes.ArtisteOnAirChangedEvent;
import beltetia.mobile.android.lib.utils.Utils;

class ArtisteOnAirRefreshThread extends Thread {

    ArtisteOnAirRefreshThread(ArtisteFicheFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final ArtisteFicheFragment fragment;
    
    @Override
    public void run() {
        // Replacing or clearing the fragment's on-air thread ends the loop at the next check. An
        // interrupt cuts the sleep short and skips that cycle's post.
        while (equals(fragment.getOnAirThread())) {
            try {
                sleep(30 * 1000); // 30 secondes
                Utils.events.post(new ArtisteOnAirChangedEvent());
            } catch (InterruptedException e) {
            }
        }
    }
    
}
