package beltetia.mobile.android.lib.datas;

/**
 * A purchase link for a title.
 */
public class LienAchat {
    /**
     * Set only by the constructor and never changed, since there is no setter.
     */
    private String url;

    public LienAchat(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
