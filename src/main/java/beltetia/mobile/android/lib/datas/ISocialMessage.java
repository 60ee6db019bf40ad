package beltetia.mobile.android.lib.datas;

/**
 * A message of a radio's social feed (Twitter or Facebook).
 */
public interface ISocialMessage {
    public String getAuthorImage();

    public String getAuthorName();

    public String getAuthorUrl();

    public String getDateTime();

    public String getDetailUrl();

    public String getLinkUrl();

    public String getPhotoUrl();

    public String getText();

    /**
     * Boxed, so the value can be null; unboxing it without a null check throws.
     */
    public Long getTimestamp();

    public String getType();
}
