/*
 * Answers the second delete question, whether to keep the favourites. Yes clears the
 * configuration's initialized flag and posts a favourites change event, leaving the stored
 * favourites in place. No deletes them. Both answers hide the confirmation, and the final pop runs
 * for any view routed here.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import android.view.View;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.events.FavorisChangeEvent;
import beltetia.mobile.android.lib.utils.Utils;

public class MurDuSonPersoModificationFragmentOnKeepFavoritesClickListener
        implements View.OnClickListener {
    /**
     * Fragment auquel se rapporte cette instance.
     */
    private final MurDuSonPersoModificationFragment fragment;

    public MurDuSonPersoModificationFragmentOnKeepFavoritesClickListener(MurDuSonPersoModificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.confirmation_oui) {
            // cas 1 : confirmation "oui", conservation des favoris.
            Utils.config.setMdspInitialized(false);
            Utils.events.post(new FavorisChangeEvent());
            MurDuSonPersoModificationFragment.getConfirmationView(fragment)
                    .setVisibility(View.GONE);
        } else if (v.getId() == R.id.confirmation_non) {
            // cas 2 : confirmation "non", suppression des favoris.
            Utils.datas.getMdsPersoFavoris().delete();
            // No change event is posted on this branch, unlike the yes branch.
            MurDuSonPersoModificationFragment.getConfirmationView(fragment)
                    .setVisibility(View.GONE);
        }
        // Sits outside the if chain, so the screen is left on any click, even for an id other than
        // yes or no.
        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
