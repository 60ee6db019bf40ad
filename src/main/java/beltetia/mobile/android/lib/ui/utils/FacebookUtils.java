package beltetia.mobile.android.lib.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.android.Facebook;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.utils.Events;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Facebook (Utils.fbUtils) : connexion, publication sur le mur et partage en direct.
 */
public class FacebookUtils
{
	static final String TAG = LogUtils.getLogTag(FacebookUtils.class);

	private static final String[] PERMISSIONS = { "publish_actions" };

	/**
	 * Callback run once a Facebook login has completed successfully.
	 */
	public interface IFacebookListener
	{
		public abstract void onSuccess();
	}

	/** Evénement posté après une connexion réussie. */
	public static class FacebookLoginSuccessEvent
	{
	}

	private final Events events;
	private final Facebook facebook;
	/** Partage en direct activé. */
	private boolean live;

	public FacebookUtils(Context context)
	{
		this.events = Utils.events;
		this.facebook = new Facebook(context.getString(R.string.fb_app_id));
	}

	static Events _access$000(FacebookUtils facebookUtils)
	{
		return facebookUtils.events;
	}

	static Facebook _access$100(FacebookUtils facebookUtils)
	{
		return facebookUtils.facebook;
	}

	/**
	 * Ouvre la connexion Facebook ; listener (ou null) est appelé si elle réussit.
	 */
	public void login(Activity activity, IFacebookListener listener)
	{
		facebook.authorize(activity, PERMISSIONS, new FacebookUtils$2(this, activity, facebook, listener));
	}

	/**
	 * Publie sur le mur, après connexion si besoin.
	 */
	public void postMessageOnWall(Activity activity, Bundle params)
	{
		if (facebook.isSessionValid()) {
			new FacebookUtils$3(this, params).start();
		}
		else {
			login(activity, new FacebookUtils$5(this, activity, params));
		}
	}

	public void enableLive()
	{
		live = true;
	}
}
