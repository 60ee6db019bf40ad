package beltetia.mobile.android.lib.ui.reveil;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import beltetia.mobile.android.lib.utils.Utils;

/**
 * Réveil : programmé par AlarmManager à l'heure mémorisée, il lance la radio choisie et se
 * reprogramme pour le lendemain.
 */
public class ReveilReceiver extends BroadcastReceiver
{
	/** Un jour en millisecondes. */
	private static final long JOUR = 24L * 3600L * 1000L;

	/**
	 * Programme (ou annule, réveil éteint) la prochaine sonnerie d'après la configuration.
	 */
	public static void updateTimer(Context context)
	{
		AlarmManager alarme = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, ReveilReceiver.class);
		// The same intent and request code always give the same PendingIntent. A new set therefore
		// replaces the previous alarm, and cancel finds it.
		PendingIntent op = PendingIntent.getBroadcast(context, 654321, intent, PendingIntent.FLAG_IMMUTABLE);
		long timestamp = Utils.config.getAlarmTimestamp();
		if (timestamp > 0) {
			// Wall-clock time that wakes the device.
			alarme.set(AlarmManager.RTC_WAKEUP, timestamp, op);
		}
		else {
			alarme.cancel(op);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		long timestamp = Utils.config.getAlarmTimestamp();
		// réveil éteint entre-temps : rien ne sonne
		if (timestamp == 0) {
			return;
		}

		// lance la radio du réveil
		Utils.player.setRadioId(Utils.config.getAlarmRadioId());
		Utils.player.playStart();

		// prochaine sonnerie le lendemain
		while (timestamp <= System.currentTimeMillis()) {
			timestamp += JOUR;
		}
		// Saved before updateTimer, which reads the timestamp from the configuration.
		Utils.config.setAlarmTimestamp(timestamp);
		updateTimer(context);
	}
}
