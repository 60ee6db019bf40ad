/*
 * Runs Utils.datas.searchSonoriteArtiste on its own thread so that the caller is not blocked while
 * it works.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import beltetia.mobile.android.lib.utils.Utils;

class MurDuSonPersoArtisteSearchThread extends Thread {
	final MurDuSonPersoModificationArtistesFragment fragment;

	MurDuSonPersoArtisteSearchThread(
			MurDuSonPersoModificationArtistesFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Utils.datas.searchSonoriteArtiste();
	}
}
