/*
 * Plain holder for one past track: artist, cover id, title and a long timestamp, with getters and
 * setters and no validation.
 */
package beltetia.mobile.android.lib.datas;

public class Archive {
    private String artist;
    private String coverId;
    /**
     * Stored exactly as set; nothing here fixes its units or checks its range.
     */
    private long timestamp;
    private String title;

    public String getArtist() {
        return this.artist;
    }

    public String getCoverId() {
        return this.coverId;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getTitle() {
        return this.title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCoverId(String coverId) {
        this.coverId = coverId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
