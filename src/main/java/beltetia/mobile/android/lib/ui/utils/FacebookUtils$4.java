package beltetia.mobile.android.lib.ui.utils;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

import beltetia.mobile.android.lib.R;

/**
 * Feed dialog callbacks: cancelling is silent, while errors and a reply without "post_id" all show
 * the same failure notice.
 */
class FacebookUtils$4 implements DialogListener
{

	final FacebookUtils facebookUtils;
	final Activity activity;

	public void onCancel()
	{
	}

	public void onComplete(Bundle bundle)
	{
		String s = bundle.getString("post_id");
		// Only a returned post_id counts as a successful post.
		if(s != null)
			InAppNotif.doNotif(activity, activity.getString(R.string.fb_postok));
		else
			InAppNotif.doNotif(activity, activity.getString(R.string.fb_postko));
	}

	public void onError(DialogError dialogerror)
	{
		InAppNotif.doNotif(activity, activity.getString(R.string.fb_postko));
	}

	public void onFacebookError(FacebookError facebookerror)
	{
		InAppNotif.doNotif(activity, activity.getString(R.string.fb_postko));
	}

	FacebookUtils$4(FacebookUtils facebookutils, Activity activity)
	{
		this.facebookUtils = facebookutils;
		this.activity = activity;
	}
}
