/*
 * On yes, adds every selected artist to the data cache and to the personalised favourites, posts
 * one change event, then pops the back stack. On no, it only hides the panel.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import android.view.View;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.artiste.ArtisteListe;
import beltetia.mobile.android.lib.events.FavorisChangeEvent;
import beltetia.mobile.android.lib.utils.Utils;

class MurDuSonPersoImportSaveClickListener implements View.OnClickListener {

	final MurDuSonPersoImportArtistesFragment fragment;
	
	MurDuSonPersoImportSaveClickListener(MurDuSonPersoImportArtistesFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.confirmation_oui) {
			// selected and artistes are indexed in parallel, so index i names the same artist in
			// both. The event is posted once after the loop, even when nothing was selected.
			for (int i=0; i<fragment.selected.length; i++) {
				if (fragment.selected[i]) {
					ArtisteListe artiste = fragment.artistes.get(i);
					Utils.datas.addArtisteToCache(artiste);
					Utils.datas.getMdsPersoFavoris().addArtisteId(artiste.getIdArtiste());
				}
			}
			Utils.events.post(new FavorisChangeEvent());
			fragment.getActivity().getSupportFragmentManager().popBackStack();
			fragment.confirmationPanel.setVisibility(View.GONE);
		} else if (v.getId() == R.id.confirmation_non) {
			fragment.confirmationPanel.setVisibility(View.GONE);
		}
	}

}
