/*
 * Wraps the fragment's refreshPersoView call as a Runnable so that it can be scheduled or posted.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

class MurDuSonPersoRefreshRunnable implements Runnable {

	final MurDuSonPersoFragment fragment;
	
	MurDuSonPersoRefreshRunnable(MurDuSonPersoFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshPersoView();
	}

}
