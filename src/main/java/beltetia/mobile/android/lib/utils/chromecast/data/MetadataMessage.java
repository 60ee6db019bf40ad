/*
 * Message of type "metadatas" carrying what is now playing: radio id and name, title, artist,
 * cover and logo ids, and whether the content is a bulletin or a pub. Data is an inner, non-static
 * class, so each instance belongs to an enclosing message; one is created with the message and
 * setData can replace it.
 */
package beltetia.mobile.android.lib.utils.chromecast.data;

public class MetadataMessage extends CastMessage {

	/**
	 * Values are CharSequence, and covers and logos are given as ids rather than images.
	 */
	public class Data {
	    private boolean bulletin;

	    private CharSequence radioId;
		private CharSequence radioName;
		private CharSequence title;
		private CharSequence artist;
		private CharSequence coverId;
		
		private CharSequence radioLogoId;
		
		private boolean pub;

		public CharSequence getArtist() {
			return artist;
		}

		public CharSequence getCoverId() {
			return coverId;
		}

		public CharSequence getRadioId() {
			return radioId;
		}

		public CharSequence getRadioLogoId() {
			return radioLogoId;
		}

		public CharSequence getRadioName() {
			return radioName;
		}

		public CharSequence getTitle() {
			return title;
		}

		public boolean isBulletin() {
			return bulletin;
		}

		public boolean isPub() {
			return pub;
		}

		public void setArtist(CharSequence artist) {
			this.artist = artist;
		}

		public void setBulletin(boolean bulletin) {
			this.bulletin = bulletin;
		}

		public void setCoverId(CharSequence coverId) {
			this.coverId = coverId;
		}

		public void setPub(boolean pub) {
			this.pub = pub;
		}

		public void setRadioId(CharSequence radioId) {
			this.radioId = radioId;
		}

		public void setRadioLogoId(CharSequence radioLogoId) {
			this.radioLogoId = radioLogoId;
		}

		public void setRadioName(CharSequence radioName) {
			this.radioName = radioName;
		}

		public void setTitle(CharSequence title) {
			this.title = title;
		}
		
	}

	/**
	 * Never null after construction unless setData is passed null.
	 */
	private Data data = new Data();
	
	public MetadataMessage() {
		super("metadatas");
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
	
}
