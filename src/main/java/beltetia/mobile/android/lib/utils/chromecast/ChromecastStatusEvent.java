/*
 * Wraps one ChromecastStatus, set by the constructor and then only read through getStatus, as the
 * class has no setter.
 */
package beltetia.mobile.android.lib.utils.chromecast;

/**
 * Evenement de changement d'état de la connexion Chromecast
 */
public class ChromecastStatusEvent {

    public enum ChromecastStatus {
        CONNECTED, DISCONNECTED, CONNECTION_FAILED, SUSPENDED
    }

    private ChromecastStatus status;

    public ChromecastStatusEvent(ChromecastStatus status) {
        this.status = status;
    }

    public ChromecastStatus getStatus() {
        return status;
    }
}
