package beltetia.mobile.android.lib.events;

/**
 * Shows or hides the search field of the main screen.
 */
public class SearchToggleEvent {

	private final boolean visible;

	/**
	 * MainActivity shows the field on true and hides it with GONE on false, so it takes no space.
	 */
	public SearchToggleEvent(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}
}
