/*
 * Mutable settings holder with three integer intervals and durations, a prehome base URL and HTML
 * string, a title placeholder label and its duration, one enable flag, and four aLaUne strings.
 * Every field has a plain getter and setter with no checks. Ints therefore read 0, the flag false
 * and strings null until something sets them.
 */
package beltetia.mobile.android.lib.datas;

public class Configuration {
    /**
     * The interval and rotation ints are stored with no range checks, so zero or negative values
     * pass through unchanged to whatever reads them.
     */
    private int facebookSuggestInterval;
    private int interstitialInterval;
    /**
     * The base URL and the HTML are separate strings; nothing here joins them or checks that the
     * URL is well formed.
     */
    private String prehomeBaseUrl;
    private String prehomeHtml;
    private int promoRotationDuration;
    /**
     * Its accessors are isTF1Enabled and setTF1Enabled, spelled with capitals that differ from the
     * field name, so search by accessor name when tracing uses.
     */
    private boolean tf1Enabled;
    /**
     * The placeholder duration and label are independent; no method links them or requires one
     * when the other is set.
     */
    private int titlePlaceholderDuration;
    private String titlePlaceholderLabel;
    /**
     * The four aLaUne fields use accessors spelled getaLaUne and setaLaUne with a lowercase a, and
     * callers depend on that exact spelling.
     */
    private String aLaUneHtml;
    private String aLaUneTitle;
    private String aLaUneMenuImage;
    private String aLaUneMenuTitle;

    public int getFacebookSuggestInterval() {
        return this.facebookSuggestInterval;
    }

    public int getInterstitialInterval() {
        return this.interstitialInterval;
    }

    public String getPrehomeBaseUrl() {
        return this.prehomeBaseUrl;
    }

    public String getPrehomeHtml() {
        return this.prehomeHtml;
    }

    public int getPromoRotationDuration() {
        return this.promoRotationDuration;
    }

    public int getTitlePlaceholderDuration() {
        return this.titlePlaceholderDuration;
    }

    public String getTitlePlaceholderLabel() {
        return this.titlePlaceholderLabel;
    }

    public String getaLaUneHtml() {
        return this.aLaUneHtml;
    }

    public String getaLaUneMenuImage() {
        return this.aLaUneMenuImage;
    }

    public String getaLaUneMenuTitle() {
        return this.aLaUneMenuTitle;
    }

    public String getaLaUneTitle() {
        return this.aLaUneTitle;
    }

    public boolean isTF1Enabled() {
        return this.tf1Enabled;
    }

    public void setFacebookSuggestInterval(int facebookSuggestInterval) {
        this.facebookSuggestInterval = facebookSuggestInterval;
    }

    public void setInterstitialInterval(int interstitialInterval) {
        this.interstitialInterval = interstitialInterval;
    }

    public void setPrehomeBaseUrl(String prehomeBaseUrl) {
        this.prehomeBaseUrl = prehomeBaseUrl;
    }

    public void setPrehomeHtml(String prehomeHtml) {
        this.prehomeHtml = prehomeHtml;
    }

    public void setPromoRotationDuration(int promoRotationDuration) {
        this.promoRotationDuration = promoRotationDuration;
    }

    public void setTF1Enabled(boolean tf1Enabled) {
        this.tf1Enabled = tf1Enabled;
    }

    public void setTitlePlaceholderDuration(int titlePlaceholderDuration) {
        this.titlePlaceholderDuration = titlePlaceholderDuration;
    }

    public void setTitlePlaceholderLabel(String titlePlaceholderLabel) {
        this.titlePlaceholderLabel = titlePlaceholderLabel;
    }

    public void setaLaUneHtml(String aLaUneHtml) {
        this.aLaUneHtml = aLaUneHtml;
    }

    public void setaLaUneMenuImage(String aLaUneMenuImage) {
        this.aLaUneMenuImage = aLaUneMenuImage;
    }

    public void setaLaUneMenuTitle(String aLaUneMenuTitle) {
        this.aLaUneMenuTitle = aLaUneMenuTitle;
    }

    public void setaLaUneTitle(String aLaUneTitle) {
        this.aLaUneTitle = aLaUneTitle;
    }
}
