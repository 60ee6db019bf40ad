/*
 * Waits on its own thread, then posts a CoverTimeoutRunnable to the host view so that the hide
 * runs there. It posts only if this id is still the current cover id and the state is still
 * Loading.
 */
package beltetia.mobile.android.lib.ui.murduson;

import beltetia.mobile.android.lib.ui.murduson.SuperCoverUtils.CoverState;

// Hides the cover if it is still loading after 20 seconds.
class CoverTimeoutThread extends Thread {
	final SuperCoverUtils coverUtils;
	final String coverId;
	
	
	    CoverTimeoutThread(SuperCoverUtils coverUtils_, String id) {
	        super();
	        this.coverUtils = coverUtils_;
	        this.coverId = id;
	    }
	
	public void run() {
	            try {
	                // The wait is 20000 ms. An interrupt ends the wait early, and the check below
	                // then runs at once.
	                sleep(20000L);
	        } catch (InterruptedException e) {
	        }
	            if (this.coverId != null && this.coverId.equals(SuperCoverUtils.getCurrentCoverId(this.coverUtils)) && SuperCoverUtils.getState(this.coverUtils) == CoverState.Loading) {
	                SuperCoverUtils.getHostView(this.coverUtils).post(new CoverTimeoutRunnable(this));
	        }
	}

}
