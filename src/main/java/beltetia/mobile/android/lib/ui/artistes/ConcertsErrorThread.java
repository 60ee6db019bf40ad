/*
 * Shows a long toast with the artist-loading error, then pops the activity's fragment back stack
 * to leave the current screen. The fragment must still be attached to an activity when run
 * executes.
 */
package beltetia.mobile.android.lib.ui.artistes;

import android.widget.Toast;

import beltetia.mobile.android.lib.R;

class ConcertsErrorThread extends Thread {

    final ArtisteAgendaConcertsFragment fragment;

    ConcertsErrorThread(ArtisteAgendaConcertsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Toast.makeText(fragment.getActivity(), R.string.artiste_erreur_chargement, Toast.LENGTH_LONG).show();
        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }

}
