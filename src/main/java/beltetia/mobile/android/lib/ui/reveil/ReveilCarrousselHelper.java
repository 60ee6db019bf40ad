/*
 * Adapts the shared carrousel helper to the alarm screen, sending the location request to the
 * system location settings through the fragment's activity.
 */
package beltetia.mobile.android.lib.ui.reveil;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import beltetia.mobile.android.lib.ui.murduson.widgets.carroussel.Adapter;
import beltetia.mobile.android.lib.ui.murduson.widgets.carroussel.CarrousselHelper;

class ReveilCarrousselHelper extends CarrousselHelper
{
	/** Référence au fragment contenant un helper associé à un carroussel. */
	private final ReveilFragment f;
	
	ReveilCarrousselHelper(ReveilFragment fragment, View carrousselLayout, Adapter.OnCarrousselClickListener carrousselView)
	{
		super(carrousselLayout, carrousselView);
		this.f = fragment;
	}

	@Override
	public void onOpenGeoloc()
	{
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Started on the activity, so the result comes back there with the inherited REQ_GEOLOC
		// code.
		f.getActivity().startActivityForResult(intent, REQ_GEOLOC);
	}
}
