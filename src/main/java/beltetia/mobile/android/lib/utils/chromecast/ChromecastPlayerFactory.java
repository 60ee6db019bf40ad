/*
 * Creates a ChromecastPlayer bound to the given Context each time the IPlayerFactory asks for a
 * player.
 */
package beltetia.mobile.android.lib.utils.chromecast;

import android.content.Context;

import beltetia.mobile.android.lib.player.IPlayer;
import beltetia.mobile.android.lib.player.IPlayerFactory;

public class ChromecastPlayerFactory implements IPlayerFactory {

	public ChromecastPlayerFactory() {
	}
	
	public IPlayer createPlayer(Context context) {
		return new ChromecastPlayer(context);
	}

}
