/*
 * After an orientation change, resets and discards any current super-cover, then two seconds later
 * posts message 2 so MdsHandler can rebuild it if automatic super-covers are enabled.
 */
package beltetia.mobile.android.lib.ui.murduson;

class MdsOrientationRunnable implements Runnable {

	final AbstractMurDuSonFragment owner;

	MdsOrientationRunnable(AbstractMurDuSonFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Without a super-cover nothing is reset and no delayed message is posted.
		if (owner.scu != null) {
			owner.scu.initPochetteX();
			owner.scu.initPochetteY();
			owner.scu.hideAndCancel("orientation");
			owner.scu = null;

			owner.getView().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (AbstractMurDuSonFragment.isAutoSuperCover(owner)) {
						owner.handler.sendEmptyMessage(2);
					}
				}
			}, 2000);
		}
	}

}
