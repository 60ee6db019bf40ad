/*
 * Each touch records its time and schedules message 2 ten seconds later, so MdsHandler can bring
 * the automatic super-cover back after 9 s without touches. A touch while a super-cover is visible
 * or loading hides it instead.
 */
package beltetia.mobile.android.lib.ui.murduson;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class MdsTouchListener implements android.view.View.OnTouchListener {

	final AbstractMurDuSonFragment owner;

	MdsTouchListener(AbstractMurDuSonFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		owner.autoSuperCoverLastTouch = System.currentTimeMillis();
		owner.handler.sendEmptyMessageDelayed(2, 10000L);
		if (owner.scu != null && (owner.scu.isVisible() || owner.scu.isLoading())) {
			Log.d(AbstractMurDuSonFragment.getLogTag(), "touch. Onbloque et on cache.");
			owner.scu.hideAndCancel("pochette click");
			owner.scu = null;
			// Returning true consumes the event, so only the touch that hides the super-cover is
			// swallowed.
			return true;
		}
		return false;
	}

}
