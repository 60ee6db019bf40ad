package beltetia.mobile.android.lib.ui.utils;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Login dialog callbacks: only onComplete stores the token and notifies; cancel and both error
 * paths just show an in-app error.
 */
class FacebookUtils$2 implements Facebook.DialogListener
{

	final FacebookUtils facebookUtils;
	final Activity activity;
	final Facebook facebook;
	final FacebookUtils.IFacebookListener listener;

	public void onCancel()
	{
		InAppNotif.doError(activity, activity.getString(R.string.fb_cancel));
	}

	public void onComplete(Bundle bundle)
	{
		// Token and expiry are persisted before the success event is posted, so subscribers and
		// the listener see the saved credentials.
		Utils.config.setFBToken(facebook.getAccessToken());
		Utils.config.setFBExpires(facebook.getAccessExpires());
		InAppNotif.doNotif(activity, activity.getString(R.string.fb_granted));
		FacebookUtils.getEvents(facebookUtils).post(new FacebookUtils.FacebookLoginSuccessEvent());
		// listener may be null when login is started without a follow-up action.
		if(listener != null)
			listener.onSuccess();
	}

	public void onError(DialogError dialogerror)
	{
		InAppNotif.doError(activity, activity.getString(R.string.fb_error));
	}

	public void onFacebookError(FacebookError facebookerror)
	{
		InAppNotif.doError(activity, activity.getString(R.string.fb_error));
	}

	FacebookUtils$2(FacebookUtils facebookutils, Activity activity, Facebook facebook, FacebookUtils.IFacebookListener ifacebooklistener)
	{
		this.facebookUtils = facebookutils;
		this.activity = activity;
		this.facebook = facebook;
		this.listener = ifacebooklistener;
	}
}
