/*
 * Answers the save confirmation of the settings screen. Yes saves the favourites and pops one
 * back-stack entry, while no only hides the confirmation and stays on the screen.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import android.view.View;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.utils.Utils;

public class MurDuSonPersoModificationFragmentOnSaveClickListener implements
        View.OnClickListener {
    /**
     * Fragment auquel se rapporte cette instance.
     */
    private final MurDuSonPersoModificationFragment fragment;

    public MurDuSonPersoModificationFragmentOnSaveClickListener(MurDuSonPersoModificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.confirmation_oui) {
            // cas 1 : confirmation "oui", sauvegarde des favoris.
            Utils.datas.getMdsPersoFavoris().save();
            // Only one entry is popped here, while the quick-view save pops two.
            fragment.getActivity().getSupportFragmentManager().popBackStack();
            // The pop is only scheduled, so the confirmation view is still live and can be hidden
            // here.
            MurDuSonPersoModificationFragment.getConfirmationView(fragment)
                    .setVisibility(View.GONE);
        } else if (v.getId() == R.id.confirmation_non) {
            // cas 2 : confirmation "non", sauvegarde annulée.
            MurDuSonPersoModificationFragment.getConfirmationView(fragment)
                    .setVisibility(View.GONE);

        }
    }
}
