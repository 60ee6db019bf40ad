package beltetia.mobile.android.lib.datas;

/**
 * Content of the about page: description, image (path on the host) and the image's link.
 */
public class IndesRadios {
    private String description;
    /**
     * Only a path on the host, not a full address; it has to be joined to the host before the
     * image can be fetched.
     */
    private String image;
    private String url;

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
