/*
 * Hides the cover when CoverTimeoutThread posts it after the loading timeout expires.
 */
package beltetia.mobile.android.lib.ui.murduson;

class CoverTimeoutRunnable implements Runnable {
	final CoverTimeoutThread thread;
	
	    CoverTimeoutRunnable(CoverTimeoutThread thread_) {
	        super();
	        this.thread = thread_;
	    }


	
	public void run() {
	            this.thread.coverUtils.hide("Echec Chargement");
	}

}
