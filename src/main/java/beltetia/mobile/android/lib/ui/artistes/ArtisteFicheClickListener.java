/*
 * Forwards a click to the fragment's share-or-request action and keeps no state beyond the
 * fragment reference.
 */
package beltetia.mobile.android.lib.ui.artistes;

import android.view.View;
import android.view.View.OnClickListener;

class ArtisteFicheClickListener implements OnClickListener {

    ArtisteFicheClickListener(ArtisteFicheFragment fragment) {
        this.fragment = fragment;
    }

    final ArtisteFicheFragment fragment;
    
    @Override
    public void onClick(View v) {
        fragment.shareOrRequestSong();
    }

}
