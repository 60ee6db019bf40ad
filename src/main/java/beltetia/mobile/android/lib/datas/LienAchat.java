package beltetia.mobile.android.lib.datas;

/**
 * A purchase link for a title.
 */
public class LienAchat {
    private String url;

    public LienAchat() {
    }

    public LienAchat(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
