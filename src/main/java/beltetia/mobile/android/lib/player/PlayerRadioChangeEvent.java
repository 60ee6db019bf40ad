package beltetia.mobile.android.lib.player;

/**
 * Evenement envoyé sur le bus de messages quand le lecteur change de radio.
 */
public class PlayerRadioChangeEvent {

	private final String radioId;

	/**
	 * The id may be null; MainActivity ignores the event in that case.
	 */
	public PlayerRadioChangeEvent(String radioId) {
		this.radioId = radioId;
	}

	public String getRadioId() {
		return radioId;
	}
}
