/*
 * Shows an in-app error with the no-new-artist import message on the fragment's activity. It needs
 * the fragment to be attached when it runs.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.ui.utils.InAppNotif;

class MurDuSonPersoNoNewArtisteRunnable implements Runnable {

	final MurDuSonPersoModificationArtistesFragment fragment;
	
	MurDuSonPersoNoNewArtisteRunnable(
			MurDuSonPersoModificationArtistesFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		InAppNotif.doError(fragment.getActivity(), fragment.getString(R.string.mdsperso_artiste_import_aucunnouveau));
	}

}
