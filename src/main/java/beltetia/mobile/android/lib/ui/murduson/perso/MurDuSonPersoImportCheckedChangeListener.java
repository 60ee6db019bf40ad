/*
 * Copies a toggle change into the fragment's selected array at the row position fixed when the
 * listener was created, then has the fragment refresh its save state.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import android.widget.CompoundButton;

class MurDuSonPersoImportCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final MurDuSonPersoImportArtistesAdapter adapter; 
	final int position;

	MurDuSonPersoImportCheckedChangeListener(
			MurDuSonPersoImportArtistesAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.fragment.selected[position] = isChecked;
		adapter.fragment.refreshSaveState();
	}

}
