package beltetia.mobile.android.lib.ui.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Follow-up used after a login so the pending wall post is sent with the same activity and params.
 */
class FacebookUtils$5 implements beltetia.mobile.android.lib.ui.utils.FacebookUtils.IFacebookListener
{

	final FacebookUtils facebookUtils;
	final Activity activity;
	final Bundle params;

	public void onSuccess()
	{
		facebookUtils.postMessageOnWall(activity, params);
	}

	FacebookUtils$5(FacebookUtils facebookutils, Activity activity, Bundle bundle)
	{
		this.facebookUtils = facebookutils;
		this.activity = activity;
		this.params = bundle;
	}
}
