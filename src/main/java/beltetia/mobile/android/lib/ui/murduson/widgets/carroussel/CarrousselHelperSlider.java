/*
 * Switches the carrousel tab. The tapped button is marked selected and its matching view shown,
 * while the other three are deselected and hidden. Its adapter receives the helper's remembered
 * selection, and the result tells Slider whether the tab has items.
 */
package beltetia.mobile.android.lib.ui.murduson.widgets.carroussel;

import android.view.View;

import beltetia.mobile.android.lib.R;

class CarrousselHelperSlider extends Slider {
	final CarrousselHelper helper;
	
	CarrousselHelperSlider(CarrousselHelper helper, View v) {
		super(v);
		this.helper = helper;
	}

	@Override
	public boolean onActivate(View v) {
		// v must be one of the four tab buttons, or this stays null for the calls below.
		Adapter newAdapter = null;
		if (v.getId() != R.id.carroussel_btFav) {
			this.helper.btFav.setSelected(false);
			this.helper.gvBtFav.setVisibility(View.GONE);
		} else {
			this.helper.btFav.setSelected(true);
			this.helper.gvBtFav.setVisibility(View.VISIBLE);
			newAdapter = this.helper.adapterFav;
		}
		
		if (v.getId() != R.id.carroussel_btGeo) {
			this.helper.btGeo.setSelected(false);
			this.helper.gvBtGeo.setVisibility(View.GONE);
		} else {
			this.helper.btGeo.setSelected(true);
			this.helper.gvBtGeo.setVisibility(View.VISIBLE);
			newAdapter = this.helper.adapterGeo;
		}
		
		if (v.getId() != R.id.carroussel_btAll) {
			this.helper.btAll.setSelected(false);
			this.helper.gvBtAll.setVisibility(View.GONE);
		} else {
			this.helper.btAll.setSelected(true);
			this.helper.gvBtAll.setVisibility(View.VISIBLE);
			newAdapter = this.helper.adapterAll;
		}

		if (v.getId() != R.id.carroussel_btWebRadios) {
			this.helper.btWebRadios.setSelected(false);
			this.helper.gvBtWebRadios.setVisibility(View.GONE);
		} else {
			this.helper.btWebRadios.setSelected(true);
			this.helper.gvBtWebRadios.setVisibility(View.VISIBLE);
			newAdapter = this.helper.adapterWebRadios;
		}
		
		// Carries the id picked on one tab over to the tab now shown.
		if (this.helper.selectedId != null) {
			newAdapter.setSelectedId(this.helper.selectedId);
		}
		
		// Returning false makes Slider.activate show the tab's alternative view.
		if (newAdapter.getCount() == 0) {
			return false;
		}
		return true;
	}

}
