package beltetia.mobile.android.lib.utils.chromecast.data;

/**
 * Base of the JSON messages sent to the Chromecast receiver: each one names its type ("player",
 * "metadatas") beside its data.
 */
public abstract class CastMessage {

	/**
	 * Set once by the subclass constructor. It tells the receiver how to read the rest of the
	 * message.
	 */
	private String type;

	protected CastMessage(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

}
