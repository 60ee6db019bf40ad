package beltetia.mobile.android.lib.ui.murduson;

/**
 * Loading and Visible are the only states in which loaded bitmaps are applied.
 */
enum CoverState {
	Hidden, Visible, Loading, Canceled;

	    private CoverState() {
	}
}
