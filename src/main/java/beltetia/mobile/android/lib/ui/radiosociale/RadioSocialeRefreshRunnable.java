package beltetia.mobile.android.lib.ui.radiosociale;

/**
 * Dummy runnable dont la tache est doffrir un appel vers la methode refreshMessages.
 * 
 */
class RadioSocialeRefreshRunnable implements Runnable{
	final RadioSocialeFragment fragment;

	RadioSocialeRefreshRunnable(RadioSocialeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * Lets refreshMessages be posted as a Runnable. It runs on whichever thread executes it.
	 */
	public void run() {
		fragment.refreshMessages();
	};
}
