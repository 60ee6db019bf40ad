/*
 * Opens the alarm help page on the configured host in an app that handles http links.
 */
package beltetia.mobile.android.lib.ui.reveil;

import android.content.Intent;
import android.view.View;

import beltetia.mobile.android.lib.utils.Utils;

class ReveilWebClickListener implements View.OnClickListener
{
	private final ReveilFragment f;

	ReveilWebClickListener(ReveilFragment contained)
	{
		this.f = contained;
	}

	@Override
	public void onClick(View theLink)
	{
		// A bad URI or a missing app is ignored and the click does nothing.
		try {
			Intent i = Intent.parseUri("http://"+Utils.config.getHost()+"/reveil/android.html", 0);
			f.startActivity(i);
		}
		catch (Throwable ignore) {}
	}
}
