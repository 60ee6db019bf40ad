package beltetia.mobile.android.lib.ui.widgets;

import android.os.Handler;
import android.os.Message;

/**
 * Handler de messages déclenchés pendant l'animation du {@link IndesDrawer}
 */
class SlidingHandler extends Handler {
    // ATTRIBUTS

    /**
     * Le {@link IndesDrawer} concerné par la réception de messages
     */
    private final IndesDrawer drawer;


    // CONSTRUCTEUR
    /**
     * CTOR du standard
     */
    SlidingHandler(IndesDrawer drawer) {
        this.drawer = drawer;
    }


    // METHODES METIERS
    /**
     * {@inheritDoc}
     * <p>
     *     Déclenche les réactions aux messages clés de l'animation
     * </p>
     */
    @Override
    public void handleMessage(Message msg) {
        // Only message 1000 is handled; every other code is silently ignored.
        switch (msg.what) {
            // Etape suivante de l'animation
            case 1000:
                // Each 1000 message advances the drawer animation by one step.
                IndesDrawer.slideStep(drawer);

                break;
        }
    }

}
