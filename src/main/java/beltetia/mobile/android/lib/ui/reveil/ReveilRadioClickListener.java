/*
 * Handles a radio picked in the carrousel: the fragment keeps it, the configuration stores it as
 * the alarm radio, and message 0 redraws the screen.
 */
package beltetia.mobile.android.lib.ui.reveil;

import beltetia.mobile.android.lib.ui.murduson.widgets.carroussel.Adapter;
import beltetia.mobile.android.lib.utils.Utils;

class ReveilRadioClickListener implements Adapter.OnCarrousselClickListener
{
	/** Référence au fragment contenant le carroussel. */
	private final ReveilFragment f;

	ReveilRadioClickListener(ReveilFragment contained)
	{
		this.f = contained;
	}

	@Override
	public void onRadioClick(String radioId)
	{
		f.setRadioId(radioId);
		Utils.config.setAlarmRadioId(f.getRadioId());
		f.getHandler().sendEmptyMessage(0);
	}
}
