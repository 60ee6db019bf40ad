package beltetia.mobile.android.lib.ui.radios;

import android.view.View;

/**
 * Runnable d'update du nombre de messages non lus pour la radio
 */
class FicheRadioBadgeUpdater implements Runnable {
    /**
     * Fragment de la fiche radio associé
     */
    final FicheRadioFragment fragment;
    /**
     * Nombre de messages non lus
     */
    private final int nbNewMessages;

    /**
     * Constructeur
     * 
     * @param fragment
     *            Fragment de la fiche radio associé
     * @param nbNewMessages
     *            Nombre de messages non lus
     */
    FicheRadioBadgeUpdater(final FicheRadioFragment fragment,
            final int nbNewMessages) {
        // The count is fixed at construction, so each update needs a new instance.
        this.fragment = fragment;
        this.nbNewMessages = nbNewMessages;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {

        // Met à jour le texte du badge
        if (this.nbNewMessages > 0) {
            // Positive counts show the badge. Counts above 9 show "9" plus the overflow indicator,
            // so 12 displays as "9" with that indicator visible.
            FicheRadioFragment.getBadge(this.fragment).setVisibility(View.VISIBLE);

            // Plus de 9 messages non lus
            if (this.nbNewMessages > 9) {
                FicheRadioFragment.getBadge(this.fragment).setText(
                        String.valueOf(9));
                FicheRadioFragment.getBadgePlus(this.fragment).setVisibility(View.VISIBLE);

            } else {

                // Entre 1 et 9 messages non lus
                FicheRadioFragment.getBadge(this.fragment).setText(
                        String.valueOf(this.nbNewMessages));
                // A count from 1 to 9 is shown exactly, and the overflow indicator is hidden.
                FicheRadioFragment.getBadgePlus(this.fragment).setVisibility(View.GONE);
            }

        } else {

            // Aucun message non lu
            FicheRadioFragment.getBadge(this.fragment).setVisibility(View.GONE);
            // Zero or negative counts hide both the badge and the indicator.
            FicheRadioFragment.getBadgePlus(this.fragment).setVisibility(View.GONE);
        }
    }
}
