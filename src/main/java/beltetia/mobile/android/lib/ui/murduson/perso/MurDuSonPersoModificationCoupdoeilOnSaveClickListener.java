/*
 * Handles the yes and no buttons of the save confirmation on the quick-view screen. Yes saves the
 * favourites and pops two back-stack entries, while no only hides the confirmation. A click on any
 * other view id does nothing.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import android.view.View;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.utils.Utils;

public class MurDuSonPersoModificationCoupdoeilOnSaveClickListener implements
        View.OnClickListener {
    /**
     * Fragment auquel se rapporte cette instance.
     */
    private final MurDuSonPersoModificationCoupdoeilFragment fragment;

    public MurDuSonPersoModificationCoupdoeilOnSaveClickListener(MurDuSonPersoModificationCoupdoeilFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.confirmation_oui) {
            // cas 1 : confirmation "oui", sauvegarde des favoris.
            Utils.datas.getMdsPersoFavoris().save();
            // The second pop removes one more back-stack entry, so the user leaves more than just
            // this fragment.
            fragment.getActivity().getSupportFragmentManager().popBackStack();
            fragment.getActivity().getSupportFragmentManager().popBackStack();
            // popBackStack only schedules the transaction, so the fragment's views still exist
            // here and the confirmation can be hidden after the pops were requested.
            MurDuSonPersoModificationCoupdoeilFragment.getConfirmationView(fragment)
                    .setVisibility(View.GONE);
        } else if (v.getId() == R.id.confirmation_non) {
            // cas 2 : confirmation "non", sauvegarde annulée.
            MurDuSonPersoModificationCoupdoeilFragment.getConfirmationView(fragment)
                    .setVisibility(View.GONE);

        }
    }
}
