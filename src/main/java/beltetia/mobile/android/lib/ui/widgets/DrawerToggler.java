package beltetia.mobile.android.lib.ui.widgets;

import android.view.View;

/**
 * Listener de click qui bascule le {@link IndesDrawer}
 */
class DrawerToggler implements View.OnClickListener {
    // ATTRIBUTS

    /**
     * Le {@link IndesDrawer} à basculer
     */
    private final IndesDrawer drawer;


    // CONSTRUCTEURS
    /**
     * CTOR du standard
     * @param drawer le {@link IndesDrawer} à basculer
     */
    DrawerToggler(IndesDrawer drawer) {
        this.drawer = drawer;
    }


    // METHODES METIERS
    /**
     * {@inheritDoc}
     * <p>
     *     Déclenche l'affichage ou le masquage du {@link IndesDrawer}, sauf s'il est verrouillé
     * </p>
     */
    @Override
    public void onClick(View v) {
        // A locked drawer ignores clicks entirely.
        if (IndesDrawer.isLocked(drawer))
            return;

        // During an animation, reverse it rather than jumping, so the drawer never snaps
        // mid-slide.
        if (IndesDrawer.isAnimating(drawer)) {
            drawer.animateToggle();
            return;
        }

        drawer.toggle();
    }

}
