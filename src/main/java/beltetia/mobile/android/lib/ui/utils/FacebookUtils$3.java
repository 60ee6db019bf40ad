package beltetia.mobile.android.lib.ui.utils;

import android.os.Bundle;
import android.util.Log;

/**
 * Posts params to the "me/feed" graph path on a background thread; any failure is only logged.
 */
class FacebookUtils$3 extends Thread
{

	final FacebookUtils facebookUtils;
	final Bundle params;

	public void run()
	{
		try
		{
			FacebookUtils.getFacebook(facebookUtils).request("me/feed", params, "POST");
		}
		catch(Throwable throwable)
		{
			Log.e(FacebookUtils.TAG, "", throwable);
		}
	}

	FacebookUtils$3(FacebookUtils facebookutils, Bundle bundle)
	{
		super();
		this.facebookUtils = facebookutils;
		this.params = bundle;
	}
}
