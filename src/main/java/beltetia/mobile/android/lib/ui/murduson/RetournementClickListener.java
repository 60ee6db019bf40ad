/*
 * Flips the cover when the flip button is clicked, passing false to toggleCover. It does nothing
 * when the current cover info does not allow flipping.
 */
package beltetia.mobile.android.lib.ui.murduson;

import android.view.View;
import android.view.View.OnClickListener;

class RetournementClickListener implements OnClickListener {
	final SuperCoverUtils coverUtils;
	
	
	    RetournementClickListener(SuperCoverUtils coverUtils_) {
	        super();
	        this.coverUtils = coverUtils_;
	    }
	
	public void onClick(View v) {
	            if (SuperCoverUtils.getCoverInfo(this.coverUtils).isRetournementAutorise())
	                SuperCoverUtils.toggleCover(this.coverUtils, false);
	}
}
