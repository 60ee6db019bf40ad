/*
 * First step of the two-step delete confirmation on the settings screen. Yes turns the same
 * confirmation view into a second question, whether favourites should be kept, and no hides it.
 * The answer to the second question goes to the fragment's confirmation listener, which replaces
 * this one on both buttons.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import android.view.View;

import beltetia.mobile.android.lib.R;

public class MurDuSonPersoModificationFragmentOnDeleteClickListener implements
        View.OnClickListener {
    /**
     * Fragment auquel se rapporte cette instance.
     */
    private final MurDuSonPersoModificationFragment fragment;

    public MurDuSonPersoModificationFragmentOnDeleteClickListener(MurDuSonPersoModificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.confirmation_oui) {
            // cas 1 : confirmation "oui", on affiche une nouvelle modal
            // demandant si les favoris doivent être conservés.
            MurDuSonPersoModificationFragment.getConfirmationView(fragment)
                    .setVisibility(View.GONE);
            // The view is hidden, then its message and both button listeners are replaced, then it
            // is shown again, so one overlay serves both questions.
            MurDuSonPersoModificationFragment.getConfirmationMessage(fragment).setText(
                    fragment.getString(R.string.mdsperso_suppression_conservation_favoris));
            // Both buttons must be rewired; a button left alone would still call this listener and
            // restart the first step.
            MurDuSonPersoModificationFragment.getConfirmationOuiButton(fragment)
                    .setOnClickListener(MurDuSonPersoModificationFragment.getConfirmationListener(fragment));
            MurDuSonPersoModificationFragment.getConfirmationNonButton(fragment)
                    .setOnClickListener(MurDuSonPersoModificationFragment.getConfirmationListener(fragment));
            MurDuSonPersoModificationFragment.getConfirmationView(fragment)
                    .setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.confirmation_non) {
            // cas 2 : confirmation "non", suppression annulée.
            MurDuSonPersoModificationFragment.getConfirmationView(fragment)
                    .setVisibility(View.GONE);

        }
    }
}
