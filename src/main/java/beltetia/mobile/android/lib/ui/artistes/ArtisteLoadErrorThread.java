/*
 * Reports a failed artist load: run() shows a long error toast, then pops the top entry of the
 * activity's back stack. Both steps touch UI, which Android expects on the main thread.
 */
package beltetia.mobile.android.lib.ui.artistes;

import android.widget.Toast;

import beltetia.mobile.android.lib.R;

class ArtisteLoadErrorThread extends Thread {

    ArtisteLoadErrorThread(ArtisteFicheFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final ArtisteFicheFragment fragment;
    
    @Override
    public void run() {
        Toast.makeText(fragment.getActivity(), R.string.artiste_erreur_chargement, Toast.LENGTH_LONG).show();
        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
    
}
