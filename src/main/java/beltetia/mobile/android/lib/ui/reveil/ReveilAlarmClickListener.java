package beltetia.mobile.android.lib.ui.reveil;

import android.view.View;

import java.util.Calendar;
import java.util.Locale;

import beltetia.mobile.android.lib.ui.utils.InAppNotif;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Turns the alarm on or off and then asks the fragment's handler to refresh the screen.
 */
class ReveilAlarmClickListener implements View.OnClickListener
{
	/** Référence au fragment contenant le listener de gestion du réveil. */
	private final ReveilFragment f;
	
	ReveilAlarmClickListener(ReveilFragment contained)
	{
		this.f = contained;
	}

	@Override
	public void onClick(View theButton)
	{
		// A zero timestamp means no alarm is set, so this click turns it on.
		boolean turnOn = Utils.config.getAlarmTimestamp() == 0L;
		if (turnOn) {
			// réveil "on" : programme le réveil et notifie dans combien de temps il sonne
			long alarmValue = Utils.config.getAlarmValue();
			int minutes = (int) alarmValue;
			int hours = (int) alarmValue / 60;
			
			// date actuelle
			Calendar c = Calendar.getInstance(Locale.FRANCE);
			
			// force l'heure du réveil
			c.set(Calendar.HOUR_OF_DAY, hours);
			// The modulo keeps the minute within 0–59, e.g. 450 gives 30.
			c.set(Calendar.MINUTE, minutes%60);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			
			// si cette date est avant, alors c'est le lendemain
			while (c.getTimeInMillis() < System.currentTimeMillis()) {
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
			
			// Stores the absolute ring time; non-zero now marks the alarm as on.
			Utils.config.setAlarmTimestamp(c.getTimeInMillis());
			
			// Divides the remaining milliseconds down to whole minutes, e.g. 125 gives h = 2 and m
			// = 5.
			int minutesRestantes = (int) ((c.getTimeInMillis() - System.currentTimeMillis()) / 1000 / 60);
			int h = minutesRestantes / 60;
			int m = minutesRestantes % 60;
			if (h == 0) {
				if (m == 0) {
					InAppNotif.doNotif(theButton.getContext(), "Réveil programmé pour dans quelque secondes.");
				}
				else {
					InAppNotif.doNotif(theButton.getContext(), "Réveil programmé pour dans "+m+" minute"+(m > 1 ? "s" : ""));
				}
			}
			else {
				if (m == 0) {
					InAppNotif.doNotif(theButton.getContext(), "Réveil programmé pour dans "+h+" heure"+(h > 1 ? "s" : ""));
				}
				else {
					InAppNotif.doNotif(theButton.getContext(), "Réveil programmé pour dans "+h+" heure"+(h > 1 ? "s" : "")+" et "+m+" minute"+(m > 1 ? "s" : ""));
				}
			}
			
			// Called only on activation, after the new timestamp is stored.
			ReveilReceiver.updateTimer(theButton.getContext());
		}
		else {
			// réveil "off" : mémorise l'annulation
			Utils.config.setAlarmTimestamp(0);
		}
		
		// Refreshes the UI for both the on and off cases.
		f.getHandler().sendEmptyMessage(0);
	}
}
