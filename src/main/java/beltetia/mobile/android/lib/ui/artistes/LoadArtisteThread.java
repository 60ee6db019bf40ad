/*
 * Runs the data layer's artist load for the fragment's current artist id. The thread itself hands
 * nothing back to the fragment.
 */
package beltetia.mobile.android.lib.ui.artistes;

import beltetia.mobile.android.lib.utils.Utils;

class LoadArtisteThread extends Thread {

    LoadArtisteThread(ArtisteFicheFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final ArtisteFicheFragment fragment;
    
    @Override
    public void run() {
        Utils.datas.loadArtiste(fragment.getArtisteId());
    }
    
}
