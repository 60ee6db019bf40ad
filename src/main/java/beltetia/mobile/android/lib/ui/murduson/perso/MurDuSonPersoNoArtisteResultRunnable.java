/*
 * Shows an in-app error with the no-artist-result import message on the fragment's activity. It
 * needs the fragment to be attached when it runs, because getActivity and getString depend on
 * that.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.ui.utils.InAppNotif;

class MurDuSonPersoNoArtisteResultRunnable implements Runnable {

	final MurDuSonPersoModificationArtistesFragment fragment;
	
	MurDuSonPersoNoArtisteResultRunnable(
			MurDuSonPersoModificationArtistesFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		InAppNotif.doError(fragment.getActivity(), fragment.getString(R.string.mdsperso_artiste_import_aucunresultat));
	}

}
