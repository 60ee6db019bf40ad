/*
 * Handles urls of the app's own scheme. Radio commands start playback at once through the shared
 * player. Fiche commands load the fiche on a background thread, then post a navigation event from
 * the activity's UI thread.
 */
package beltetia.mobile.android.lib.ui.utils;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import beltetia.mobile.android.lib.datas.FicheUne;
import beltetia.mobile.android.lib.events.GoToEvent;
import beltetia.mobile.android.lib.ui.murduson.MurDuSonPagerFragment;
import beltetia.mobile.android.lib.ui.webview.FicheContenuFragment;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Links of the app's own scheme found in its web pages: "beltetia://radio?id=ID" plays the radio,
 * "beltetia://une?id=ID" opens the "à la Une" fiche ID.
 */
public class LesIndesSchemeUtil {
	private static final String TAG = LogUtils.getLogTag(LesIndesSchemeUtil.class);

	private static final String SCHEME = "beltetia://";

	static String getLogTag() {
		return TAG;
	}

	/**
	 * Returns true when the url is a link of the app's scheme, which is then handled here.
	 */
	public static boolean handle(Activity activity, String url) {
		// A null url or one with another scheme returns false, and nothing is done.
		if (url == null || !url.startsWith(SCHEME)) {
			return false;
		}
		// The command is whatever follows the scheme, e.g. "une?id=42"; the tests below match it
		// by prefix only.
		String cmd = url.substring(SCHEME.length());
		if (cmd.startsWith("radio")) {
			// The id comes from the query of the full url; without an id parameter, null is
			// passed.
			Utils.player.setRadioId(Uri.parse(url).getQueryParameter("id"));
			Utils.player.playStart();
		} else if (cmd.startsWith("une")) {
			new OpenFicheUneThread(cmd, activity).start();
		}
		// Any url with the scheme counts as handled, even one whose command matches neither
		// prefix.
		return true;
	}

	static final class OpenFicheUneThread extends Thread
	{

		final Activity activity;
		final String cmd;

		public void run()
		{
			try
			{
				// Takes the text after the last '=': "une?id=42" gives "42". With no '=', the
				// index is -1 and the whole command is taken.
				final String idFiche = cmd.substring(1 + cmd.lastIndexOf('='));
				// The web call runs here, off the UI thread; null means the load failed.
				final FicheUne fiche = Utils.datas.loadFicheUne(idFiche);
				Runnable run = new Runnable() {

					public void run()
					{
						try
						{
							if(fiche != null)
								Utils.events.post(new GoToEvent(FicheContenuFragment.newInstanceWithData(TrackingUtils.STREAMING_ECRAN.ALaUne, fiche.getContenu(), fiche.getTitre(), fiche.getTextePartage(), fiche.getUrlImage(), fiche.getUrlFicheWeb()), true));
							else
							{
								Log.e(LesIndesSchemeUtil.getLogTag(), "Fiche " + idFiche + " inconnue");
								Utils.events.post(new GoToEvent(new MurDuSonPagerFragment()));
							}
						}
						catch(Exception e)
						{
							Log.e(LesIndesSchemeUtil.getLogTag(), "Echec ouverture fiche Une", e);
						}
					}

				};
				activity.runOnUiThread(run);
			}
			catch(Exception exception)
			{
				Log.e(LesIndesSchemeUtil.getLogTag(), "Echec ouverture fiche Une", exception);
			}
		}

		OpenFicheUneThread(String cmd, Activity activity)
		{
			super();
			this.cmd = cmd;
			this.activity = activity;
		}
	}
}
