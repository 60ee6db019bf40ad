package beltetia.mobile.android.lib.player;

import beltetia.mobile.android.lib.utils.LogUtils;

/**
 * Evenement envoyé sur le bus de message quand la musique change.<br>
 * 
 */
public class PlayerMetadataChangedEvent {

	/**
	 * Log tag; the event carries no metadata, listeners read it from the player.
	 */
	private static final String TAG = LogUtils.getLogTag(PlayerMetadataChangedEvent.class);

}
