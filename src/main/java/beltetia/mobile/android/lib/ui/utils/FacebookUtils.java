package beltetia.mobile.android.lib.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.android.Facebook;
import com.squareup.otto.Subscribe;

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
	/** L'activité principale (connexion, publication en direct). */
	private final Context context;
	/** Dernier message publié en direct. */
	private String lastMessage;

	public FacebookUtils(Context context)
	{
		this.context = context;
		this.events = Utils.events;
		this.facebook = new Facebook(context.getString(R.string.fb_app_id));
		// La connexion enregistrée (FacebookUtils$2) reste valable d'un lancement à l'autre
		this.facebook.setAccessToken(Utils.config.getFBToken());
		this.facebook.setAccessExpires(Utils.config.getFBExpires());
		this.events.register(this);
	}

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
		live = false;
		Utils.config.setFBToken(null);
		new FacebookUtils$1(this, facebook, context).start();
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

	/**
	 * Au démarrage, une fois tous les facebookSuggestInterval lancements, propose de partager
	 * ses écoutes tant que Facebook n'est pas connecté et que la proposition n'a pas été refusée.
	 */
	public void suggest(Activity activity)
	{
		Configuration configuration = Utils.config.getConfiguration();
		if (configuration != null && configuration.getFacebookSuggestInterval() > 0
				&& Utils.config.getNbLancements() % configuration.getFacebookSuggestInterval() == 0
				&& !facebook.isSessionValid() && !Utils.config.isFBSuggested()) {
			FacebookUtils$6 dialog = new FacebookUtils$6(this, activity, android.R.style.Theme_Dialog, true, activity);
			dialog.setContentView(R.layout.share_fb_suggest);
			dialog.show();
		}
	}

	public void enableLive()
	{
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
		if (!live || Utils.player.getStatus() != 1) {
			return;
		}
		IPlayerMetadatas metas = Utils.player.getMetadatas();
		if (metas == null || metas.getTitle() == null) {
			return;
		}
		Radio radio = Utils.datas.getRadioOrWebRadio(metas.getRadioId());
		String message = context.getString(R.string.fb_live_message, metas.getTitle(), metas.getArtist(),
				radio != null ? radio.getNom() : "");
		if (!message.equals(lastMessage)) {
			lastMessage = message;
			Bundle params = new Bundle();
			params.putString("message", message);
			postMessageOnWall((Activity) context, params);
		}
	}

	/** Le titre déjà à l'antenne est publié quand la lecture démarre. */
	@Subscribe
	public void onPlayerStatusChanged(PlayerStatusChangedEvent event)
	{
		onPlayerMetadataChanged(null);
	}
}
