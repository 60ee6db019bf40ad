package beltetia.mobile.android.lib.ui.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import beltetia.mobile.android.lib.utils.Utils;

/**
 * Fin de la veille : arrête la lecture et efface le minuteur.
 */
public class TimerReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Utils.player.playStop();
		// 0 means no timer is pending.
		Utils.config.setTimerExpire(0L);
	}
}
