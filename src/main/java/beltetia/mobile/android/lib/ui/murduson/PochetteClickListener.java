/*
 * Turns a click on the pochette overlay into a PochetteOverlayClickEvent posted on the shared
 * event bus, and leaves the reaction to the bus subscribers.
 */
package beltetia.mobile.android.lib.ui.murduson;

import android.view.View;
import android.view.View.OnClickListener;

import beltetia.mobile.android.lib.events.PochetteOverlayClickEvent;
import beltetia.mobile.android.lib.utils.Utils;

class PochetteClickListener implements OnClickListener {
	final SuperCoverUtils coverUtils;
	
	
	    PochetteClickListener(SuperCoverUtils coverUtils_) {
	        super();
	        this.coverUtils = coverUtils_;
	    }

	
	public void onClick(View v) {
	            Utils.events.post(new PochetteOverlayClickEvent());
	}

}
