/*
 * Asks the data layer to refresh the titles of the fragment's current artist. run() returns
 * nothing to the fragment directly.
 */
package beltetia.mobile.android.lib.ui.artistes;

import beltetia.mobile.android.lib.utils.Utils;

class LoadTitresArtisteThread extends Thread {

    LoadTitresArtisteThread(ArtisteFicheFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final ArtisteFicheFragment fragment;
    
    @Override
    public void run() {
        Utils.datas.updateTitresArtiste(fragment.getArtisteId());
    }
    
}
