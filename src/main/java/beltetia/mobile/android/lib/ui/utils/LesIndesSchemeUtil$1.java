package beltetia.mobile.android.lib.ui.utils;

import android.app.Activity;
import android.util.Log;

import beltetia.mobile.android.lib.datas.FicheUne;
import beltetia.mobile.android.lib.events.GoToEvent;
import beltetia.mobile.android.lib.ui.murduson.MurDuSonPagerFragment;
import beltetia.mobile.android.lib.ui.webview.FicheContenuFragment;
import beltetia.mobile.android.lib.utils.TrackingUtils;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Opens the fiche named by the text after the last '=' in cmd; loading runs here, navigation on
 * the UI thread.
 */
final class LesIndesSchemeUtil$1 extends Thread
{

	final Activity activity;
	final String cmd;

	public void run()
	{
		try
		{
			// With no '=' in cmd, lastIndexOf returns -1 and the whole string is used, e.g. "abc"
			// gives "abc"; "x?id=42" gives "42".
			final String idFiche = cmd.substring(1 + cmd.lastIndexOf('='));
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
							// An unknown id falls back to the MurDuSon pager so the user still
							// lands somewhere.
							Log.e(LesIndesSchemeUtil._access$000(), (new StringBuilder()).append("Fiche ").append(idFiche).append(" inconnue").toString());
							Utils.events.post(new GoToEvent(new MurDuSonPagerFragment()));
						}
					}
					catch(Exception exception1)
					{
						Log.e(LesIndesSchemeUtil._access$000(), "Echec ouverture fiche Une", exception1);
					}
				}

			};
			// Events that change fragments are posted from the UI thread; idFiche and fiche are
			// captured as finals for the Runnable.
			activity.runOnUiThread(run);
		}
		catch(Exception exception)
		{
			Log.e(LesIndesSchemeUtil._access$000(), "Echec ouverture fiche Une", exception);
		}
	}

	LesIndesSchemeUtil$1(String s, Activity activity)
	{
		super();
		this.cmd = s;
		this.activity = activity;
	}
}
