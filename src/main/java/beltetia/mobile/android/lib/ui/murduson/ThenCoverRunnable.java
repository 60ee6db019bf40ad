/*
 * Starts a transition from the current cover to a follow-up cover, if that transition is still
 * wanted when this runs.
 */
package beltetia.mobile.android.lib.ui.murduson;

class ThenCoverRunnable implements Runnable {
	final SuperCoverUtils coverUtils;
	final String currentCoverId;
	final String thenCoverId;
	
	
	    ThenCoverRunnable(SuperCoverUtils coverUtils_, String currentCoverId_, String thenCoverId_) {
	        super();
	        this.coverUtils = coverUtils_;
	        this.currentCoverId = currentCoverId_;
	        this.thenCoverId = thenCoverId_;
	    }
	
	public void run() {
	            // This is skipped if loading was canceled or if the current cover id is no longer
	            // the same String reference captured at construction.
	            if (!this.coverUtils.isCanceled() && this.currentCoverId == SuperCoverUtils.getCurrentCoverId(this.coverUtils))
	                SuperCoverUtils.startCoverTransition(this.coverUtils, this.currentCoverId, this.thenCoverId);
	}

}
