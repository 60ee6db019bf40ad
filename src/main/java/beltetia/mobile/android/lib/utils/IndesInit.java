package beltetia.mobile.android.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import beltetia.mobile.android.lib.ws.parsers.ConfigurationParser;

/**
 * Start-up work run by MainActivity: the launch count, the app's remote settings
 * (Config.setConfiguration) followed by the Facebook suggestion, Datas' loads and the network
 * geolocation (IndesInit$1), which posts a GeolocChangedEvent when done.
 */
public class IndesInit {
    static final String TAG = LogUtils.getLogTag(IndesInit.class);

    private static Location location;
    private static boolean geolocEnCours;

    static Location _access$000(Location l) {
        location = l;
        return l;
    }

    static boolean _access$102(boolean b) {
        geolocEnCours = b;
        return b;
    }

    /** The last location found, or null. */
    public static Location getLocation() {
        return location;
    }

    public static void init(final Context context) {
        Utils.config.incrementNbLancements();
        Utils.datas.init();
        new Thread() {
            public void run() {
                try {
                    Utils.config.setConfiguration(Utils.http.executeLongService(new ConfigurationParser(), "/configuration", null));
                    // The suggestion to share on Facebook comes every few launches
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            Utils.fbUtils.suggest((Activity) context);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "Echec de chargement de la configuration", e);
                }
            }
        }.start();
        geoloc(context);
    }

    /** Starts a geolocation unless one is running. */
    public static synchronized void geoloc(Context context) {
        if (geolocEnCours) {
            return;
        }
        geolocEnCours = true;
        new IndesInit$1(context.getApplicationContext()).start();
    }
}
