/*
 * Listens to the cover flip animation. When the animation ends, it hides the animated image view
 * and posts an AnimationEndRunnable to the animation host, which performs the view swap. Start and
 * repeat events are ignored.
 */
package beltetia.mobile.android.lib.ui.murduson;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;

class PochetteAnimationListener implements AnimationListener {
	final SuperCoverUtils coverUtils;
	final ImageView pochetteAnim;
	final String coverId;
	
	
	    PochetteAnimationListener(SuperCoverUtils coverUtils_, ImageView pochetteAnim_, String id) {
	        super();
	        this.coverUtils = coverUtils_;
	        this.pochetteAnim = pochetteAnim_;
	        this.coverId = id;
	    }

	
	public void onAnimationEnd(Animation a) {
	            this.pochetteAnim.setVisibility(View.INVISIBLE);
	            // Posting the runnable defers the swap until after this callback returns.
	            SuperCoverUtils.getAnimationHost(this.coverUtils).post(new AnimationEndRunnable(this));
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

}
