package beltetia.mobile.android.lib.events;

/**
 * Evenement envoyé quand la lecture du flux d'une radio a démarré.
 */
public class StartRadioEvent {

	private final String radioId;

	/**
	 * The event cannot change after it is built; the id is not checked and may be null.
	 */
	public StartRadioEvent(String radioId) {
		this.radioId = radioId;
	}

	public String getRadioId() {
		return radioId;
	}
}
