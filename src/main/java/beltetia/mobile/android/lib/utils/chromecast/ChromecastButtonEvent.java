package beltetia.mobile.android.lib.utils.chromecast;

/**
 * Evenement pour affichage du bouton ChromeCast
 */
public class ChromecastButtonEvent {

    // Flag d'affichage du bouton
    private boolean show;

    /**
     * The value is true to show the Cast button and false to hide it when no route remains.
     */
    public ChromecastButtonEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
