package beltetia.mobile.android.lib.ui.utils;

import android.content.Context;
import android.util.Log;

import com.facebook.android.Facebook;

/**
 * Runs the logout call off the calling thread; an empty or "false" reply is only logged, never
 * retried or reported to the user.
 */
class FacebookUtils$1 extends Thread{

	final FacebookUtils facebookUtils;
	final Facebook facebook;
	final Context context;

	FacebookUtils$1(FacebookUtils facebookutils, Facebook facebook, Context context)
	{
		super();
		this.facebookUtils = facebookutils;
		this.facebook = facebook;
		this.context = context;
	}

	public void run()
	{
		try
		{
			String s = facebook.logout(context);
			// s is dereferenced here, so a null reply lands in the catch below.
			if(s.length() == 0 || s.equals("false"))
				Log.e(FacebookUtils.TAG, "Erreur facebook lors de la deconnexion");
		}
		catch(Throwable throwable)
		{
			Log.e(FacebookUtils.TAG, "", throwable);
		}
	}
}
