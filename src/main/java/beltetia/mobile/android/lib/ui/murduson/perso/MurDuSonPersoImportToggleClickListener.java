/*
 * Lets a click anywhere on an import row flip its toggle, which fires the toggle's checked-change
 * listener and so updates the selection.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import android.view.View;
import android.widget.ToggleButton;

class MurDuSonPersoImportToggleClickListener implements View.OnClickListener {

	final MurDuSonPersoImportArtistesAdapter adapter;
	final ToggleButton toggleView;

	MurDuSonPersoImportToggleClickListener(
			MurDuSonPersoImportArtistesAdapter adapter, ToggleButton toggleView) {
		super();
		this.adapter = adapter;
		this.toggleView = toggleView;
	}

	@Override
	public void onClick(View v) {
		toggleView.toggle();
	}

}
