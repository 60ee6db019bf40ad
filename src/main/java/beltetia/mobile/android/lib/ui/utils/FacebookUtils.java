/*
 * Wraps the legacy Facebook SDK object. It restores the saved token at construction, logs in with
 * publish permission, posts to the user's feed on a background thread and logs out. Posting checks
 * the session first. When the session is not valid, it logs in, and WallPostAfterLoginListener
 * posts again from the success callback. Registered on the event bus in the constructor, it also
 * shares live: while the live flag is on and the player status is 1, each new title, artist and
 * radio message that differs from the last one is posted to the wall.
 */
package beltetia.mobile.android.lib.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.cardiweb.cardidroid.ui.utils.CardiDialog;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Configuration;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.player.IPlayerMetadatas;
import beltetia.mobile.android.lib.player.PlayerMetadataChangedEvent;
import beltetia.mobile.android.lib.player.PlayerStatusChangedEvent;
import beltetia.mobile.android.lib.utils.Events;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Facebook (Utils.fbUtils) : connexion, publication sur le mur et partage en direct.
 */
public class FacebookUtils
{
	/**
	 * Shared with the nested threads for their error logs.
	 */
	static final String TAG = LogUtils.getLogTag(FacebookUtils.class);

	/**
	 * Only permission requested by login.
	 */
	private static final String[] PERMISSIONS = { "publish_actions" };

	/**
	 * Called only when login completes, never on cancel or error.
	 */
	public interface IFacebookListener
	{
		public abstract void onSuccess();
	}

	/** Evénement posté après une connexion réussie. */
	public static class FacebookLoginSuccessEvent
	{
	}

	/**
	 * Taken from Utils.events when constructed, so Utils.events must be set before this object is
	 * created.
	 */
	private final Events events;
	private final Facebook facebook;
	/** Partage en direct activé. */
	private boolean live;
	/** L'activité principale (connexion, publication en direct). */
	private final Context context;
	/** Dernier message publié en direct. */
	private String lastMessage;

	public FacebookUtils(Context context)
	{
		this.context = context;
		this.events = Utils.events;
		// The app id is read from the string resources.
		this.facebook = new Facebook(context.getString(R.string.fb_app_id));
		// La connexion enregistrée (LoginDialogListener) reste valable d'un lancement à l'autre
		this.facebook.setAccessToken(Utils.config.getFBToken());
		// Token and expiry saved by LoginDialogListener are restored here.
		this.facebook.setAccessExpires(Utils.config.getFBExpires());
		// From here on, the @Subscribe methods receive player events. No unregistering is done in
		// this class.
		this.events.register(this);
	}

	/**
	 * Static accessors that the nested classes use to reach the outer instance.
	 */
	static Events getEvents(FacebookUtils facebookUtils)
	{
		return facebookUtils.events;
	}

	static Facebook getFacebook(FacebookUtils facebookUtils)
	{
		return facebookUtils.facebook;
	}

	/**
	 * Arrête le partage en direct et déconnecte de Facebook.
	 */
	public void logout(Context context)
	{
		// Live sharing stops first, and the saved token is cleared so the next launch does not
		// restore it. The SDK logout runs on its own thread.
		live = false;
		Utils.config.setFBToken(null);
		new LogoutThread(this, facebook, context).start();
	}

	/**
	 * Ouvre la connexion Facebook ; listener (ou null) est appelé si elle réussit.
	 */
	public void login(Activity activity, IFacebookListener listener)
	{
		// listener may be null, as SuggestDialog passes.
		facebook.authorize(activity, PERMISSIONS, new LoginDialogListener(this, activity, facebook, listener));
	}

	/**
	 * Publie sur le mur, après connexion si besoin.
	 */
	public void postMessageOnWall(Activity activity, Bundle params)
	{
		// With a valid session, the post is sent at once in the background.
		if (facebook.isSessionValid()) {
			new WallPostThread(this, params).start();
		}
		else {
			// The listener calls this method again after login, so the session is checked again.
			// If login fails, the message is dropped.
			login(activity, new WallPostAfterLoginListener(this, activity, params));
		}
	}

	/**
	 * Au démarrage, une fois tous les facebookSuggestInterval lancements, propose de partager
	 * ses écoutes tant que Facebook n'est pas connecté et que la proposition n'a pas été refusée.
	 */
	public void suggest(Activity activity)
	{
		Configuration configuration = Utils.config.getConfiguration();
		// For example, with an interval of 5, launch 10 shows the dialog (10 % 5 == 0) and launch
		// 11 does not. An interval of 0 or less skips the test, which also avoids a modulo by
		// zero.
		if (configuration != null && configuration.getFacebookSuggestInterval() > 0
				&& Utils.config.getNbLancements() % configuration.getFacebookSuggestInterval() == 0
				&& !facebook.isSessionValid() && !Utils.config.isFBSuggested()) {
			// The activity serves as both the dialog context and the activity used for login.
			SuggestDialog dialog = new SuggestDialog(this, activity, android.R.style.Theme_Dialog, true, activity);
			dialog.setContentView(R.layout.share_fb_suggest);
			dialog.show();
		}
	}

	public void enableLive()
	{
		// A plain field, so it is not kept across launches or new instances.
		live = true;
	}

	public boolean isLive()
	{
		return live;
	}

	/**
	 * Partage en direct : chaque nouveau titre à l'antenne d'une radio en lecture est publié sur
	 * le mur (titre, artiste et radio).
	 */
	@Subscribe
	public void onPlayerMetadataChanged(PlayerMetadataChangedEvent event)
	{
		// Nothing is posted unless live is on and the player status equals 1.
		if (!live || Utils.player.getStatus() != 1) {
			return;
		}
		IPlayerMetadatas metas = Utils.player.getMetadatas();
		// Without metadata or a title, nothing is posted and lastMessage is unchanged.
		if (metas == null || metas.getTitle() == null) {
			return;
		}
		Radio radio = Utils.datas.getRadioOrWebRadio(metas.getRadioId());
		// An unknown radio gives an empty name. The artist is passed as is.
		String message = context.getString(R.string.fb_live_message, metas.getTitle(), metas.getArtist(),
				radio != null ? radio.getNom() : "");
		// The same message is never sent twice in a row, for example when a status event follows a
		// metadata event for one title. lastMessage is set before posting, so a failed post is not
		// retried.
		if (!message.equals(lastMessage)) {
			lastMessage = message;
			Bundle params = new Bundle();
			params.putString("message", message);
			// The cast requires the context given to the constructor to be an Activity.
			postMessageOnWall((Activity) context, params);
		}
	}

	/** Le titre déjà à l'antenne est publié quand la lecture démarre. */
	@Subscribe
	public void onPlayerStatusChanged(PlayerStatusChangedEvent event)
	{
		// The event argument is not read, so null is passed. The current title is checked as on a
		// metadata change.
		onPlayerMetadataChanged(null);
	}

	static class LogoutThread extends Thread {

		final FacebookUtils facebookUtils;
		final Facebook facebook;
		final Context context;

		LogoutThread(FacebookUtils facebookUtils, Facebook facebook, Context context)
		{
			super();
			this.facebookUtils = facebookUtils;
			this.facebook = facebook;
			this.context = context;
		}

		public void run()
		{
			try
			{
				// The network logout runs here, off the UI thread.
				String response = facebook.logout(context);
				// response is dereferenced here, so a null reply lands in the catch below.
				if(response.length() == 0 || response.equals("false"))
					Log.e(FacebookUtils.TAG, "Erreur facebook lors de la deconnexion");
			}
			catch(Throwable throwable)
			{
				// Errors are only logged, and the config token is already cleared by logout.
				Log.e(FacebookUtils.TAG, "", throwable);
			}
		}
	}

	static class LoginDialogListener implements Facebook.DialogListener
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
			// Saved so the constructor can restore the session on the next launch.
			Utils.config.setFBToken(facebook.getAccessToken());
			Utils.config.setFBExpires(facebook.getAccessExpires());
			InAppNotif.doNotif(activity, activity.getString(R.string.fb_granted));
			// Subscribers are told before the caller's listener runs.
			FacebookUtils.getEvents(facebookUtils).post(new FacebookUtils.FacebookLoginSuccessEvent());
			if(listener != null)
				listener.onSuccess();
		}

		public void onError(DialogError error)
		{
			InAppNotif.doError(activity, activity.getString(R.string.fb_error));
		}

		public void onFacebookError(FacebookError error)
		{
			InAppNotif.doError(activity, activity.getString(R.string.fb_error));
		}

		LoginDialogListener(FacebookUtils facebookUtils, Activity activity, Facebook facebook, FacebookUtils.IFacebookListener listener)
		{
			this.facebookUtils = facebookUtils;
			this.activity = activity;
			this.facebook = facebook;
			this.listener = listener;
		}
	}

	static class WallPostThread extends Thread
	{

		final FacebookUtils facebookUtils;
		final Bundle params;

		public void run()
		{
			try
			{
				// Posts params to the user's feed. The response is not read, and errors are only
				// logged.
				FacebookUtils.getFacebook(facebookUtils).request("me/feed", params, "POST");
			}
			catch(Throwable throwable)
			{
				Log.e(FacebookUtils.TAG, "", throwable);
			}
		}

		WallPostThread(FacebookUtils facebookUtils, Bundle params)
		{
			super();
			this.facebookUtils = facebookUtils;
			this.params = params;
		}
	}

	static class FeedDialogListener implements DialogListener
	{

		final FacebookUtils facebookUtils;
		final Activity activity;

		/**
		 * Cancel shows no notice.
		 */
		public void onCancel()
		{
		}

		public void onComplete(Bundle bundle)
		{
			// A post id in the result counts as success. Its absence, an error or a platform error
			// shows the failure notice.
			String postId = bundle.getString("post_id");
			if(postId != null)
				InAppNotif.doNotif(activity, activity.getString(R.string.fb_postok));
			else
				InAppNotif.doNotif(activity, activity.getString(R.string.fb_postko));
		}

		public void onError(DialogError error)
		{
			InAppNotif.doNotif(activity, activity.getString(R.string.fb_postko));
		}

		public void onFacebookError(FacebookError error)
		{
			InAppNotif.doNotif(activity, activity.getString(R.string.fb_postko));
		}

		FeedDialogListener(FacebookUtils facebookUtils, Activity activity)
		{
			this.facebookUtils = facebookUtils;
			this.activity = activity;
		}
	}

	static class WallPostAfterLoginListener implements IFacebookListener
	{

		final FacebookUtils facebookUtils;
		final Activity activity;
		final Bundle params;

		public void onSuccess()
		{
			// The session is now valid, so this call goes straight to WallPostThread.
			facebookUtils.postMessageOnWall(activity, params);
		}

		WallPostAfterLoginListener(FacebookUtils facebookUtils, Activity activity, Bundle params)
		{
			this.facebookUtils = facebookUtils;
			this.activity = activity;
			this.params = params;
		}
	}

	static class SuggestDialog extends CardiDialog
	{

		final FacebookUtils facebookUtils;
		final Activity activity;

		public void onClick(View view)
		{
			// The dialog is closed whichever button was used.
			dismiss();
			if(view.getId() == R.id.shareFBSuggest_yesbutton)
			{
				// Accepting turns live sharing on before login and does not set FBSuggested. The
				// suggestion then stops once the session is valid.
				facebookUtils.enableLive();
				AppsFlyerLib.trackEvent(activity.getApplicationContext(),
						"facebook_connect_pop",
						new HashMap<>());
				// No listener is passed, so nothing else runs after this login.
				facebookUtils.login(activity, null);
				return;
			}
			// Declined: remember that the suggestion was already shown
			Utils.config.setFBSuggested(true);
		}

		SuggestDialog(FacebookUtils facebookUtils, Context context, int theme, boolean cancelable, Activity activity)
		{
			// The activity is kept separately because login needs an Activity.
			super(context, theme, cancelable);
			this.facebookUtils = facebookUtils;
			this.activity = activity;
		}
	}
}
