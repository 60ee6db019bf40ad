/*
 * Asks the shared data utilities to load the current artist. Run returns nothing, and the loaded
 * artist is not passed to the fragment here.
 */
package beltetia.mobile.android.lib.ui.artistes;

import beltetia.mobile.android.lib.utils.Utils;

class ConcertsLoaderThread extends Thread {

    final ArtisteAgendaConcertsFragment fragment;

    ConcertsLoaderThread(ArtisteAgendaConcertsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // chargement de l' artiste courant
        Utils.datas.loadCurrentArtiste();
    }

}
