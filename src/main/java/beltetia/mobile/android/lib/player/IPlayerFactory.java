/*
 * Lets callers obtain an IPlayer from a Context without naming an implementation.
 */
package beltetia.mobile.android.lib.player;

import android.content.Context;

/**
 * Fabrique de lecteurs.
 */
public interface IPlayerFactory {

	public IPlayer createPlayer(Context context);
}
