/*
 * Mutable holder for one track's metadata: ids, artist, title, cover id, an isrc string and a
 * sample string. getTitleAndArtist builds a single display line from it.
 */
package beltetia.mobile.android.lib.datas;

public class Metadatas {
    private String artist;
    private String coverId;
    private String id;
    private String idArtiste;
    private String isrc;
    private String sample;
    private String title;

    public String getArtist() {
        return this.artist;
    }

    public String getCoverId() {
        return this.coverId;
    }

    public String getId() {
        return this.id;
    }

    public String getIdArtiste() {
        return this.idArtiste;
    }

    public String getIsrc() {
        return this.isrc;
    }

    public String getSample() {
        return this.sample;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * The artist comes first, so artist A and title T give "A - T". A null part becomes the text
     * "null" through string concatenation.
     */
    public String getTitleAndArtist() {
        return this.artist+" - "+this.title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCoverId(String coverId) {
        this.coverId = coverId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdArtiste(String idArtiste) {
        this.idArtiste = idArtiste;
    }

    public void setIsrc(String isrc) {
        this.isrc = isrc;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
