/*
 * Makes a tap anywhere on an artist search row flip that row's toggle button, so the toggle's
 * checked-change listener runs as if the toggle itself had been pressed.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ToggleButton;

import beltetia.mobile.android.lib.R;

class MurDuSonPersoArtisteItemClickListener implements AdapterView.OnItemClickListener {

	final MurDuSonPersoModificationArtistesFragment fragment;

	MurDuSonPersoArtisteItemClickListener(MurDuSonPersoModificationArtistesFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		((ToggleButton) view.findViewById(R.id.mdsperso_artist_search_toggle)).toggle();
	}

}
