/*
 * Holds one Facebook post as a mutable bean. Setters fill it field by field, and the
 * ISocialMessage getters let feed code read it next to other message kinds without knowing its
 * concrete type. Every field stays null, or 0 for the counters, until its setter runs.
 */
package beltetia.mobile.android.lib.datas;

public class FacebookMessage implements ISocialMessage {

	private String authorImage;
	private String authorName;
	private String authorUrl;
	private String dateTime;
	private String detailUrl;
	private String linkUrl;
	private int nbComments;
	private int nbLikes;
	private String photoUrl;
	private String text;
	/**
	 * Boxed, so it stays null until set, whereas the two int counters start at 0; callers unboxing
	 * it must handle null first.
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
	/**
	 * Not declared by ISocialMessage: the comment and like counts can only be read through a
	 * FacebookMessage reference, not through the interface.
	 */
	public int getNbComments() {
		return nbComments;
	}
	public int getNbLikes() {
		return nbLikes;
	}
	@Override
	public String getPhotoUrl() {
		return photoUrl;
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
	public void setNbComments(int nbComments) {
		this.nbComments = nbComments;
	}
	public void setNbLikes(int nbLikes) {
		this.nbLikes = nbLikes;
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
