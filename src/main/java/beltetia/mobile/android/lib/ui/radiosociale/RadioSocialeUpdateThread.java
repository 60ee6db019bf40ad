package beltetia.mobile.android.lib.ui.radiosociale;

import beltetia.mobile.android.lib.utils.Utils;

/**
 * thread que declenche un update d'une radio social
 * 
 */
class RadioSocialeUpdateThread extends Thread {
	final RadioSocialeFragment fragment;

	RadioSocialeUpdateThread(RadioSocialeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * Runs the update off the calling thread. fragment.radio is read when the thread runs, not
	 * when it is created.
	 */
	public void run() {
		Utils.datas.updateRadioSociale(fragment.radio.getId());
	}

}
