/*
 * Flips the cover as soon as a finger goes down on the view, provided the cover info allows
 * flipping.
 */
package beltetia.mobile.android.lib.ui.murduson;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class RetournementTouchListener implements OnTouchListener {
	final SuperCoverUtils coverUtils;
	
	
	    RetournementTouchListener(SuperCoverUtils coverUtils_) {
	        super();
	        this.coverUtils = coverUtils_;
	        return;
	    }

	
	public boolean onTouch(View v, MotionEvent event) {
	            if (SuperCoverUtils.getCoverInfo(this.coverUtils).isRetournementAutorise())
	                if (event.getAction() == MotionEvent.ACTION_DOWN)
	                    SuperCoverUtils.toggleCover(this.coverUtils, false);
	            // Returning true consumes every touch event, even when flipping is not allowed, so
	            // the view's own click handling never receives them.
	            return true;
	}

}
