package beltetia.mobile.android.lib.utils;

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

/**
 * Background thread that tries to get a network location, waiting up to 15 seconds if none is
 * cached.
 */
final class IndesInit$1 extends Thread {
    final Context val$context;

    IndesInit$1(Context context) {
        super();
        val$context = context;
    }

    public void run() {
        Location location;
        try {
            LocationManager locationmanager = (LocationManager) val$context.getSystemService(Context.LOCATION_SERVICE);
            int i = 0;
            Iterator iterator = locationmanager.getProviders(true).iterator();
            // Counts and logs the enabled providers; the count is only logged.
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                String s = (String) iterator.next();
                Log.d(IndesInit.TAG, (new StringBuilder()).append("Providers actif : ").append(s).toString());
                i++;
            } while (true);
            Log.d(IndesInit.TAG, (new StringBuilder()).append(i).append(" provider actifs").toString());
            // Only the network provider is used; GPS is never queried here.
            if (locationmanager.isProviderEnabled("network")) {
                Log.e(IndesInit.TAG, "Provider actif.");
                location = locationmanager.getLastKnownLocation("network");
                if (location != null) {
                    IndesInit._access$000(location);
                } else {
                    // Array so the anonymous listener can write to it; its value is never read
                    // afterwards.
                    final boolean gpsRes[] = {
                        false
                    };
                    LocationListener locationlistener = new LocationListener() {

                        public void onLocationChanged(Location location1) {
                            boolean flag;
                            boolean aflag[] = gpsRes;
                            if (location1 != null) {
                                flag = true;
                            } else {
                                flag = false;
                            }
                            aflag[0] = flag;
                            // Ending the loop on the first update lets the thread continue without
                            // waiting for the timeout.
                            Looper.myLooper().quit();
                        }

                        public void onProviderDisabled(String s) {
                        }

                        public void onProviderEnabled(String s) {
                        }

                        public void onStatusChanged(String s, int j, Bundle bundle) {
                        }

                    };
                    // The looper must be prepared on this thread before creating the Handler and
                    // registering the listener, since both bind to it.
                    Looper.prepare();
                    // Stops waiting for a location after 15 seconds
                    Handler handler = (new Handler() {

                        public void handleMessage(Message message) {
                            Looper.myLooper().quit();
                        }

                    });
                    // Timeout quits the loop so the thread can't block forever when no location
                    // arrives.
                    handler.sendEmptyMessageDelayed(0, 15000L);
                    locationmanager.requestLocationUpdates("network", 15000L, 0.0F, locationlistener);
                    Log.d(IndesInit.TAG, "Attente location");
                    // Blocks until the listener or the timeout quits the looper.
                    Looper.loop();
                    // Unregistering before reading keeps further updates from reaching a looper
                    // that has stopped.
                    locationmanager.removeUpdates(locationlistener);
                    // Re-reads the cached location rather than using the listener's value; it may
                    // still be null.
                    location = locationmanager.getLastKnownLocation("network");
                    if (location != null) {
                        IndesInit._access$000(location);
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
            // Always runs, even on failure, so the flag is cleared and subscribers get a
            // geolocation event whatever the outcome.
            IndesInit._access$102(false);
            Utils.events.post(new GeolocChangedEvent());
        }
    }

}
