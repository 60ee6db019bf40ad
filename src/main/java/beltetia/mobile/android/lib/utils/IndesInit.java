/*
 * Runs the start-up work and keeps the last known network location in static state. init counts
 * the launch and initialises the data on the caller's thread. It then starts two background jobs
 * in parallel: a thread that loads the remote configuration and, only on success, posts the share
 * suggestion to the UI thread, and a geolocation. geoloc allows one GeolocThread at a time through
 * the static geolocEnCours flag. That thread stores any fix through setLocation, and its finally
 * block always clears the flag and posts GeolocChangedEvent, whether a fix was found or not.
 */
package beltetia.mobile.android.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Iterator;

import beltetia.mobile.android.lib.events.GeolocChangedEvent;
import beltetia.mobile.android.lib.ws.parsers.ConfigurationParser;

/**
 * Start-up work run by MainActivity: the launch count, the app's remote settings
 * (Config.setConfiguration) followed by the Facebook suggestion, Datas' loads and the network
 * geolocation (GeolocThread), which posts a GeolocChangedEvent when done.
 */
public class IndesInit {
    /**
     * Package-visible so GeolocThread logs under the same tag.
     */
    static final String TAG = LogUtils.getLogTag(IndesInit.class);

    /**
     * Null until a first fix is stored, and never cleared, so a failed later geolocation leaves
     * the previous value readable through getLocation.
     */
    private static Location location;
    /**
     * True from geoloc's start until GeolocThread's finally block, so a second call made in
     * between returns without starting another thread.
     */
    private static boolean geolocEnCours;

    /**
     * Returns its argument so the call can be used inline; GeolocThread ignores the result.
     */
    static Location setLocation(Location l) {
        location = l;
        return l;
    }

    static boolean setGeolocEnCours(boolean b) {
        geolocEnCours = b;
        return b;
    }

    /** The last location found, or null. */
    public static Location getLocation() {
        return location;
    }

    /**
     * The context must be an Activity: both casts run inside the worker's try block, so any other
     * Context type ends in the logged failure and no suggestion is shown.
     */
    public static void init(final Context context) {
        Utils.config.incrementNbLancements();
        Utils.datas.init();
        new Thread() {
            public void run() {
                try {
                    // A blocking HTTP call on the worker thread; if it throws, the suggestion
                    // below is skipped and only the error is logged.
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
        // Starts right away, without waiting for the configuration load above.
        geoloc(context);
    }

    /** Starts a geolocation unless one is running. */
    public static synchronized void geoloc(Context context) {
        // The check and the set below run under the class lock, so two simultaneous calls start
        // only one thread.
        if (geolocEnCours) {
            return;
        }
        geolocEnCours = true;
        new GeolocThread(context.getApplicationContext()).start();
    }

    static final class GeolocThread extends Thread {
        final Context context;

        GeolocThread(Context context) {
            super();
            this.context = context;
        }

        public void run() {
            Location location;
            try {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                int i = 0;
                // Counts and logs the enabled providers for diagnostics only; the count has no
                // effect on which provider is used.
                Iterator iterator = locationManager.getProviders(true).iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    String provider = (String) iterator.next();
                    Log.d(IndesInit.TAG, (new StringBuilder()).append("Providers actif : ").append(provider).toString());
                    i++;
                } while (true);
                Log.d(IndesInit.TAG, (new StringBuilder()).append(i).append(" provider actifs").toString());
                // Only the "network" provider is used; when it is disabled nothing is stored, but
                // the finally block still posts the event.
                if (locationManager.isProviderEnabled("network")) {
                    Log.e(IndesInit.TAG, "Provider actif.");
                    // A cached fix is used first, which avoids the wait below.
                    location = locationManager.getLastKnownLocation("network");
                    if (location != null) {
                        IndesInit.setLocation(location);
                    } else {
                        // A one-element array lets the anonymous listener write a result from
                        // inside its callback.
                        final boolean gpsRes[] = {
                            false
                        };
                        LocationListener locationListener = new LocationListener() {

                            public void onLocationChanged(Location newLocation) {
                                boolean found;
                                if (newLocation != null) {
                                    found = true;
                                } else {
                                    found = false;
                                }
                                gpsRes[0] = found;
                                // Quitting this thread's looper makes Looper.loop() return, ending
                                // the wait early.
                                Looper.myLooper().quit();
                            }

                            public void onProviderDisabled(String provider) {
                            }

                            public void onProviderEnabled(String provider) {
                            }

                            public void onStatusChanged(String provider, int status, Bundle extras) {
                            }

                        };
                        // A plain Thread has no looper; preparing one lets the Handler and
                        // requestLocationUpdates deliver their callbacks to this thread's queue.
                        // Each geoloc call creates a new thread, so prepare runs only once per
                        // thread.
                        Looper.prepare();
                        // Stops waiting for a location after 15 seconds
                        Handler handler = (new Handler() {

                            public void handleMessage(Message message) {
                                Looper.myLooper().quit();
                            }

                        });
                        // Whichever comes first, this message or a location update, quits the
                        // loop, so the wait lasts at most 15000 ms, that is 15 s.
                        handler.sendEmptyMessageDelayed(0, 15000L);
                        // Minimum time 15000 ms and minimum distance 0 m between updates.
                        locationManager.requestLocationUpdates("network", 15000L, 0.0F, locationListener);
                        Log.d(IndesInit.TAG, "Attente location");
                        Looper.loop();
                        // Stops further callbacks once the loop has ended, whichever way it ended.
                        locationManager.removeUpdates(locationListener);
                        // The result is read back from getLastKnownLocation, not from the
                        // listener's argument.
                        location = locationManager.getLastKnownLocation("network");
                        if (location != null) {
                            IndesInit.setLocation(location);
                        } else {
                            Log.e(IndesInit.TAG, "Toujours aucune location !");
                        }
                    }
                } else {
                    Log.e(IndesInit.TAG, "Provider désactivé.");
                }
            } catch (Exception exception) {
                Log.e(IndesInit.TAG, "Echec de geolocalisation", exception);
            } finally {
                // Runs on every path, including exceptions. The flag is cleared before the event
                // is posted, so a subscriber may call geoloc again at once. getLocation may still
                // return an older fix or null.
                IndesInit.setGeolocEnCours(false);
                Utils.events.post(new GeolocChangedEvent());
            }
        }

    }
}
