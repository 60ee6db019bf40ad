package beltetia.mobile.android.lib.player;

/**
 * Evenement envoyé sur le bus de messages quand la lecture d'un flux échoue.<br>
 * hasBackup : la lecture est relancée sur le flux de secours.
 */
public class PlayerErrorEvent {

	private final String radioId;
	private final boolean hasBackup;

	public PlayerErrorEvent(String radioId, boolean hasBackup) {
		this.radioId = radioId;
		this.hasBackup = hasBackup;
	}

	public String getRadioId() {
		return radioId;
	}

	/**
	 * When true, MainActivity shows no error message, because playback goes on with the backup
	 * stream.
	 */
	public boolean hasBackup() {
		return hasBackup;
	}
}
