/*
 * Applies a bitmap from the image loader to the cover views when a cover load completes. The
 * result is kept only if loading was not canceled, the loaded id is still the current cover id,
 * and the state is Loading or Visible. In that case the state is set to Visible, and the
 * container, overlay, pochette view and flip button are made visible. Stale results are logged and
 * ignored, and a canceled load is dropped without a log.
 */
package beltetia.mobile.android.lib.ui.murduson;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import beltetia.mobile.android.lib.ui.murduson.SuperCoverUtils.CoverState;
import beltetia.mobile.android.lib.utils.ImageLoader;

class CoverLoadedListener implements ImageLoader.OnImageLoaded {
	final SuperCoverUtils coverUtils;
	final String coverId;
	
	
	    CoverLoadedListener(SuperCoverUtils coverUtils_, String id) {
	        super();
	        this.coverUtils = coverUtils_;
	        this.coverId = id;
	    }
	
	public void loaded(Bitmap bm) {
	            Log.d(SuperCoverUtils.getTag(), "loaded(" + this.coverId + "). canceled=" + this.coverUtils.isCanceled());
	            if (!this.coverUtils.isCanceled()) {
	        label0:
	        {
	                        // A different current id means a newer cover replaced this one while
	                        // it was loading, so the stale bitmap is not shown.
	                        if (this.coverId.equals(SuperCoverUtils.getCurrentCoverId(this.coverUtils))) {
	                                // Both Loading and Visible are accepted, so reloading a cover
	                                // that is already shown still replaces its bitmap.
	                                if (!(SuperCoverUtils.getState(this.coverUtils) != CoverState.Visible &&
	                SuperCoverUtils.getState(this.coverUtils) != CoverState.Loading)) {
	                                        SuperCoverUtils.setState(this.coverUtils, CoverState.Visible);
	                                        SuperCoverUtils.getPochetteView(this.coverUtils).setImageBitmap(bm);
	                                        SuperCoverUtils.getCoverContainer(this.coverUtils).setVisibility(View.VISIBLE);
	                                        SuperCoverUtils.getRetournementButton(this.coverUtils).setVisibility(
	                    SuperCoverUtils.getCoverInfo(this.coverUtils).isRetournementAutorise()? View.VISIBLE:View.INVISIBLE);
	                                        SuperCoverUtils.getOverlayView(this.coverUtils).setVisibility(View.VISIBLE);
	                                        SuperCoverUtils.getPochetteView(this.coverUtils).setVisibility(View.VISIBLE);
	                                        // The view is clickable only when flipping is allowed,
	                                        // but the touch listener is attached in either case.
	                                        SuperCoverUtils.getPochetteView(this.coverUtils).setClickable(
	                    SuperCoverUtils.getCoverInfo(this.coverUtils).isRetournementAutorise());
	                                        SuperCoverUtils.getPochetteView(this.coverUtils).setOnTouchListener(SuperCoverUtils.getTouchListener(this.coverUtils));
	                    break label0;
	                } else {
	                                        Log.d(SuperCoverUtils.getTag(), "loaded " + this.coverId + " but state not visible or loading");
	                                        break label0;
	                }
	            }
	                        Log.d(SuperCoverUtils.getTag(), "loaded " + this.coverId + " instead of " + SuperCoverUtils.getCurrentCoverId(this.coverUtils));
	        }
	                return;
	    } else {
	                return;
	    }
	}

}
