/*
 * Forwards each click on the view it is set on to the helper's onOpenGeoloc, whichever view was
 * clicked.
 */
package beltetia.mobile.android.lib.ui.murduson.widgets.carroussel;

import android.view.View;

class CarrousselHelperGeolocClickListener implements View.OnClickListener {
	final CarrousselHelper helper;
	
	CarrousselHelperGeolocClickListener(CarrousselHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {
		helper.onOpenGeoloc();
	}

}
