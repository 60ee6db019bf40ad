package beltetia.mobile.android.lib.ui.murduson;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

/**
 * Slides a cover button to or from the flip-button position.
 */
class CoverButtonAnimation extends TranslateAnimation {
	private final View button;
	private final boolean closing;
	

	// Slides the button between its own position and the retournement button position
	public CoverButtonAnimation(boolean closing, View button) {
		// Deltas are flip button minus this button, plus getCoverOffset on y. Closing starts at
		// the flip button and ends at 0; opening goes from 0 to the flip button. For example, with
		// x values 300 and 100, closing runs from 200 to 0.
		super(Animation.ABSOLUTE, (closing? 1:0) * (((AbsoluteLayout.LayoutParams)SuperCoverUtils.getRetournementButton(SuperCoverUtils.this).getLayoutParams()).x - ((AbsoluteLayout.LayoutParams)button.getLayoutParams()).x),
			  Animation.ABSOLUTE, (closing? 0:1) * (((AbsoluteLayout.LayoutParams)SuperCoverUtils.getRetournementButton(SuperCoverUtils.this).getLayoutParams()).x - ((AbsoluteLayout.LayoutParams)button.getLayoutParams()).x),
			  Animation.ABSOLUTE, (closing? 1:0) * (((AbsoluteLayout.LayoutParams)SuperCoverUtils.getRetournementButton(SuperCoverUtils.this).getLayoutParams()).y + SuperCoverUtils.getCoverOffset(SuperCoverUtils.this) - ((AbsoluteLayout.LayoutParams)button.getLayoutParams()).y),
			  Animation.ABSOLUTE, (closing? 0:1) * (((AbsoluteLayout.LayoutParams)SuperCoverUtils.getRetournementButton(SuperCoverUtils.this).getLayoutParams()).y + SuperCoverUtils.getCoverOffset(SuperCoverUtils.this) - ((AbsoluteLayout.LayoutParams)button.getLayoutParams()).y));
		
            this.closing = closing;
            this.button = button;
            setAnimationListener(new AnimationListener() {

				public void onAnimationStart(Animation animation) {
					// A closing button is shown at start so it is visible while it slides back
					// out.
					if (closing) {
						button.setVisibility(View.VISIBLE);
					}
				}
				public void onAnimationEnd(Animation animation) {
					// An opening button is hidden at the end once it reaches the flip button.
					if (!closing) {
						button.setVisibility(4);
					}
				}

				public void onAnimationRepeat(Animation animation) {
				}
    		
    	});
            return;
	}

}
