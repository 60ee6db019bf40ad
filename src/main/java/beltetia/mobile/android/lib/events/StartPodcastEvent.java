package beltetia.mobile.android.lib.events;

/**
 * Evenement envoyé quand la lecture d'un bulletin (podcast) a démarré ; info : bulletin
 * d'informations.
 */
public class StartPodcastEvent {

	private final String radioId;
	private final boolean info;

	/**
	 * Both values are fixed when the event is built; neither is checked.
	 */
	public StartPodcastEvent(String radioId, boolean info) {
		this.radioId = radioId;
		this.info = info;
	}

	public String getRadioId() {
		return radioId;
	}

	public boolean isInfo() {
		return info;
	}
}
