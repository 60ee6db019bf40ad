/*
 * Handles a tap on a carrousel item: it reads the radio id from the parent's adapter, stores it on
 * the helper, tells the caller's listener, then refreshes the selection.
 */
package beltetia.mobile.android.lib.ui.murduson.widgets.carroussel;

import android.view.View;
import android.widget.AdapterView;

class CarrousselHelperItemClickListener implements AdapterView.OnItemClickListener {
	final CarrousselHelper helper;
	final Adapter.OnCarrousselClickListener listener;
	CarrousselHelperItemClickListener(final CarrousselHelper helper, final Adapter.OnCarrousselClickListener listener) {
		this.helper = helper;
		this.listener = listener;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Adapter adapter = (Adapter)parent.getAdapter();
		final String radioId = adapter.getRadioId(pos);
		this.helper.selectedId = radioId;
		this.listener.onRadioClick(radioId);
		// updateSelected runs 100 ms later on the view's queue, after the listener's callback has
		// returned.
		parent.postDelayed(new Runnable() {
			@Override
			public void run() {
				helper.updateSelected(radioId);
			}
		}, 100);
	}
	
}
