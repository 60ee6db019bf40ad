package beltetia.mobile.android.lib.ui.widgets;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * Animation d'un demi-tour (de 180° à 0°) autour du centre de la vue
 */
public class IconHalfTurnAnimation extends RotateAnimation {
    // METHODES UTILITAIRES
    public IconHalfTurnAnimation() {
        // Rotates from 180° back to 0° around the view's centre (0.5 of its own width and height).
        super(180f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        setDuration(500);
        // The view returns to its unrotated state once the animation ends.
        setFillAfter(false);
    }

}
