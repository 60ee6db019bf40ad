/*
 * Message of type "player" carrying an action and a stream in a Data object that is created with
 * the message and can be replaced through setData.
 */
package beltetia.mobile.android.lib.utils.chromecast.data;

public class PlayerMessage extends CastMessage {

	public class Data {
		private CharSequence action;
		private CharSequence stream;

		public CharSequence getAction() {
			return action;
		}

		public CharSequence getStream() {
			return stream;
		}

		public void setAction(CharSequence action) {
			this.action = action;
		}

		public void setStream(CharSequence stream) {
			this.stream = stream;
		}

	}
	
	private Data data = new Data();

	public PlayerMessage() {
		super("player");
	}
	
	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

}
