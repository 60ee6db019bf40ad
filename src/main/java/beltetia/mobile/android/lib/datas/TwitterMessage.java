/*
 * Mutable implementation of ISocialMessage for a single tweet. Author details, date text, links,
 * photo, text, timestamp, type, favorite count and retweet count are stored through setters and
 * returned unchanged by getters. getSocialNetwork reads no field and returns the constant twitter
 * for every instance.
 */
package beltetia.mobile.android.lib.datas;

public class TwitterMessage implements ISocialMessage {

	private String authorImage;
	private String authorName;
	private String authorScreenName;
	private String authorUrl;
	/**
	 * Free text that nothing here parses or ties to timestamp, so the two values can disagree.
	 */
	private String dateTime;
	private String detailUrl;
	private String linkUrl;
	/**
	 * Primitive counts default to 0 when never set, so an unset count cannot be told apart from a
	 * real zero.
	 */
	private int nbFavorites;
	private int nbRetweets;
	private String photoUrl;
	private String text;
	/**
	 * Boxed Long, unlike the counts, so it stays null until setTimestamp is called; unboxing the
	 * getter's result without a null check throws NullPointerException.
	 */
	private Long timestamp;
	private String type;

	@Override
	public String getAuthorImage() {
		return authorImage;
	}

	@Override
	public String getAuthorName() {
		return authorName;
	}

	public String getAuthorScreenName() {
		return authorScreenName;
	}

	@Override
	public String getAuthorUrl() {
		return authorUrl;
	}
	
	@Override
	public String getDateTime() {
		return dateTime;
	}
	@Override
	public String getDetailUrl() {
		return detailUrl;
	}
	@Override
	public String getLinkUrl() {
		return linkUrl;
	}
	public int getNbFavorites() {
		return nbFavorites;
	}
	public int getNbRetweets() {
		return nbRetweets;
	}
	@Override
	public String getPhotoUrl() {
		return photoUrl;
	}

	/**
	 * Hard-coded, so the result does not depend on which setters were called.
	 */
	public String getSocialNetwork() {
		return "twitter";
	}
	@Override
	public String getText() {
		return text;
	}
	@Override
	public Long getTimestamp() {
		return timestamp;
	}
	@Override
	public String getType() {
		return type;
	}
	public void setAuthorImage(String authorImage) {
		this.authorImage = authorImage;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	public void setAuthorScreenName(String authorScreenName) {
		this.authorScreenName = authorScreenName;
	}
	public void setAuthorUrl(String authorUrl) {
		this.authorUrl = authorUrl;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public void setNbFavorites(int nbFavorites) {
		this.nbFavorites = nbFavorites;
	}
	public void setNbRetweets(int nbRetweets) {
		this.nbRetweets = nbRetweets;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
	public void setType(String type) {
		this.type = type;
	}

	
	
}
