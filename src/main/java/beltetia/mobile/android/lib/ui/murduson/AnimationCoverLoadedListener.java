/*
 * Applies the bitmap loaded for an animated cover swap. It reaches the shared cover state through
 * its AnimationEndRunnable and that runnable's PochetteAnimationListener.
 */
package beltetia.mobile.android.lib.ui.murduson;

import android.graphics.Bitmap;
import android.util.Log;

import beltetia.mobile.android.lib.ui.murduson.SuperCoverUtils.CoverState;
import beltetia.mobile.android.lib.utils.ImageLoader;

class AnimationCoverLoadedListener implements ImageLoader.OnImageLoaded {
	final AnimationEndRunnable runnable;
	
	
	    AnimationCoverLoadedListener(AnimationEndRunnable runnable_) {
	        super();
	        this.runnable = runnable_;
	    }

	
	public void loaded(Bitmap bm) {
	            Log.d(SuperCoverUtils.getTag(), "anim loaded(" + this.runnable.listener.coverId + "). canceled=" + this.runnable.listener.coverUtils.isCanceled());
	            // The bitmap is dropped if loading was canceled, if another cover id became
	            // current in the meantime, or if the state is anything other than Loading or
	            // Visible. Otherwise the state is set to Visible and the bitmap is shown in the
	            // current pochette view.
	            if (!this.runnable.listener.coverUtils.isCanceled() && this.runnable.listener.coverId.equals(SuperCoverUtils.getCurrentCoverId(this.runnable.listener.coverUtils)) && (SuperCoverUtils.getState(this.runnable.listener.coverUtils) == CoverState.Loading || SuperCoverUtils.getState(this.runnable.listener.coverUtils) == CoverState.Visible)) {
	                SuperCoverUtils.setState(this.runnable.listener.coverUtils, CoverState.Visible);
	                SuperCoverUtils.getPochetteView(this.runnable.listener.coverUtils).setImageBitmap(bm);
	        }
	}

}
