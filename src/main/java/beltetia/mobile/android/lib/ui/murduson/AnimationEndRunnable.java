/*
 * Runs when a cover flip animation ends, holding the cover lock, and moves the animated image view
 * into the cover container as the new pochette view. It then starts loading the cover into that
 * view. PochetteAnimationListener posts it, and it hands an AnimationCoverLoadedListener to the
 * image loader so that the loaded bitmap is applied only if the cover is still current. When
 * loading was canceled, it only removes the animated view from the animation host.
 */
package beltetia.mobile.android.lib.ui.murduson;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import beltetia.mobile.android.lib.utils.Utils;

class AnimationEndRunnable implements Runnable {
	final PochetteAnimationListener listener;
	
	
	    AnimationEndRunnable(PochetteAnimationListener listener_) {
	        super();
	        this.listener = listener_;
	    }

	
	public void run() {
	            // The lock keeps this swap from interleaving with other code that synchronizes on
	            // the same cover lock.
	            synchronized (SuperCoverUtils.getLock(this.listener.coverUtils)) {
	 	    if (!this.listener.coverUtils.isCanceled()) {
	            // Replace the current cover view with the animated one
	            if (SuperCoverUtils.getPochetteView(this.listener.coverUtils) != null)
	                ((ViewGroup) SuperCoverUtils.getCoverContainer(this.listener.coverUtils)).removeView(SuperCoverUtils.getPochetteView(this.listener.coverUtils));
	            SuperCoverUtils.setPochetteView(this.listener.coverUtils, this.listener.pochetteAnim);
	            ((ViewGroup) SuperCoverUtils.getPochetteView(this.listener.coverUtils).getParent()).removeView(SuperCoverUtils.getPochetteView(this.listener.coverUtils));
	            // The layout is square, with width and height both equal to the cover size.
	            LayoutParams params = new LayoutParams(SuperCoverUtils.getCoverSize(this.listener.coverUtils), SuperCoverUtils.getCoverSize(this.listener.coverUtils));
	            ((ViewGroup) SuperCoverUtils.getCoverContainer(this.listener.coverUtils)).addView(SuperCoverUtils.getPochetteView(this.listener.coverUtils), params);
	    
	    SuperCoverUtils.getPochetteView(this.listener.coverUtils).setClickable(true);
	            SuperCoverUtils.getPochetteView(this.listener.coverUtils).setOnTouchListener(SuperCoverUtils.getTouchListener(this.listener.coverUtils));
	            SuperCoverUtils.getPochetteView(this.listener.coverUtils).setVisibility(View.VISIBLE);
	            Log.d(SuperCoverUtils.getTag(), "animCover : load(" + this.listener.coverId + ")");
	            Utils.imageLoader.loadSuperCover(SuperCoverUtils.getPochetteView(this.listener.coverUtils), this.listener.coverId, SuperCoverUtils.getCoverSize(this.listener.coverUtils), new AnimationCoverLoadedListener(this));
	            SuperCoverUtils.getCoverContainer(this.listener.coverUtils).setVisibility(View.VISIBLE);
	            ImageView retournementButton = SuperCoverUtils.getRetournementButton(this.listener.coverUtils);
	            int visibility;
	            // INVISIBLE rather than GONE keeps the button's space in the layout when flipping
	            // is not allowed.
	            if (SuperCoverUtils.getCoverInfo(this.listener.coverUtils).isRetournementAutorise())
	                visibility = View.VISIBLE;
	            else
	                visibility = View.INVISIBLE;
	            retournementButton.setVisibility(visibility);
	            SuperCoverUtils.getOverlayView(this.listener.coverUtils).setVisibility(View.VISIBLE);
	            return;
	        }
	        ((ViewGroup) SuperCoverUtils.getAnimationHost(this.listener.coverUtils)).removeView(this.listener.pochetteAnim);
	            }
	}

}
