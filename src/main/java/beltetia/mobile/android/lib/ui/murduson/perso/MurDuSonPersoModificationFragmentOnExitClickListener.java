/*
 * Answers the confirmation shown when leaving the settings screen. Yes saves the favourites and
 * leaves, and no leaves without saving. The confirmation is hidden in both cases.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import android.view.View;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.utils.Utils;

public class MurDuSonPersoModificationFragmentOnExitClickListener implements
        View.OnClickListener {
    /**
     * Fragment auquel se rapporte cette instance.
     */
    private final MurDuSonPersoModificationFragment fragment;

    public MurDuSonPersoModificationFragmentOnExitClickListener(MurDuSonPersoModificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.confirmation_oui) {
            // cas 1 : confirmation "oui", sauvegarde des favoris et sortie.
            Utils.datas.getMdsPersoFavoris().save();
            // Saving happens before the pop is requested, so the data is written before the screen
            // goes away.
            fragment.getActivity().getSupportFragmentManager().popBackStack();
            // popBackStack only schedules the transaction, so hiding the view afterwards still
            // reaches a live view.
            MurDuSonPersoModificationFragment.getConfirmationView(fragment)
                    .setVisibility(View.GONE);
        } else if (v.getId() == R.id.confirmation_non) {
            // cas 2 : confirmation "non", sortie de l'écran.
            fragment.getActivity().getSupportFragmentManager().popBackStack();
            // This branch never calls save(), so the edits are not written before leaving.
            MurDuSonPersoModificationFragment.getConfirmationView(fragment)
                    .setVisibility(View.GONE);

        }
    }
}
