package beltetia.mobile.android.lib.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.cardiweb.cardidroid.ui.utils.CardiDialog;

import java.util.HashMap;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Suggestion dialog: yes enables live, tracks the event and starts a login with no follow-up
 * listener.
 */
class FacebookUtils$6 extends CardiDialog
{

	final FacebookUtils facebookUtils;
	final Activity activity;

	public void onClick(View view)
	{
		// Dismissed before either branch, so the dialog closes on every click.
		dismiss();
		if(view.getId() == R.id.shareFBSuggest_yesbutton)
		{
			facebookUtils.enableLive();
			AppsFlyerLib.trackEvent(activity.getApplicationContext(),
					"facebook_connect_pop",
					new HashMap<>());
			facebookUtils.login(activity, null);
			return;
		}
		// Declined: remember that the suggestion was already shown
		Utils.config.setFBSuggested(true);
	}

	FacebookUtils$6(FacebookUtils facebookutils, Context context, int i, boolean flag, Activity activity)
	{
		super(context, i, flag);
		this.facebookUtils = facebookutils;
		this.activity = activity;
	}
}
