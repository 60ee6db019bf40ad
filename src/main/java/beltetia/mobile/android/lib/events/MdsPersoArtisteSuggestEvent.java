package beltetia.mobile.android.lib.events;

/**
 * Event posté sur le bus pour montrer ou cacher les suggestions d'artistes.<br>
 *
 */
public class MdsPersoArtisteSuggestEvent {
	
	/**
	 * True asks listeners to show the artist suggestions, false to hide them.
	 */
	private boolean suggestionsShown;
	
	public MdsPersoArtisteSuggestEvent(boolean suggestionsShown){
		this.suggestionsShown = suggestionsShown;
	}
	
	public boolean isSuggestionsShown() {
		return suggestionsShown;
	}
}
