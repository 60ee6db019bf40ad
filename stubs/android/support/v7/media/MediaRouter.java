// Plain stand-in for the support library's MediaRouter (device discovery is not rebuilt): routes are the stand-in Cast devices that a test or the launcher adds; selecting and unselecting one calls the callbacks.
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class MediaRouter {
    public static final int UNSELECT_REASON_UNKNOWN = 0;

    private static final Map<Context, MediaRouter> ROUTERS = new WeakHashMap<Context, MediaRouter>();

    private final List<Callback> callbacks = new ArrayList<Callback>();
    private final List<RouteInfo> routes = new ArrayList<RouteInfo>();
    private RouteInfo selectedRoute;

    private MediaRouter() {
    }

    public static synchronized MediaRouter getInstance(Context context) {
        Context app = context.getApplicationContext();
        MediaRouter router = ROUTERS.get(app);
        if (router == null) {
            router = new MediaRouter();
            ROUTERS.put(app, router);
        }
        return router;
    }

    /**
     * Unlike the support library, whose addCallback also takes a MediaRouteSelector and registers
     * a callback only once, this stub takes no selector, tells every callback about every added
     * route, and adds the same callback again if it is passed twice.
     */
    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public List<RouteInfo> getRoutes() {
        return new ArrayList<RouteInfo>(routes);
    }

    /** Stand-in: a Cast device is discovered. */
    public RouteInfo addRoute(CastDevice device) {
        RouteInfo route = new RouteInfo(device);
        routes.add(route);
        for (Callback callback : new ArrayList<Callback>(callbacks)) {
            callback.onRouteAdded(this, route);
        }
        return route;
    }

    public void selectRoute(RouteInfo route) {
        if (selectedRoute != null) {
            unselect(UNSELECT_REASON_UNKNOWN);
        }
        selectedRoute = route;
        for (Callback callback : new ArrayList<Callback>(callbacks)) {
            callback.onRouteSelected(this, route);
        }
    }

    public void unselect(int reason) {
        RouteInfo route = selectedRoute;
        selectedRoute = null;
        if (route != null) {
            for (Callback callback : new ArrayList<Callback>(callbacks)) {
                callback.onRouteUnselected(this, route);
            }
        }
    }

    /**
     * This gives null when nothing is selected, unlike the support library, which always returns a
     * route and falls back to the default route.
     */
    public RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    public static final class RouteInfo {
        private final String name;
        private final Bundle extras = new Bundle();

        RouteInfo(CastDevice device) {
            this.name = device.getFriendlyName();
            device.putInBundle(extras);
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            // This stub always gives the fixed text "Chromecast", while the support library gives
            // the description its route provider set.
            return "Chromecast";
        }

        public Bundle getExtras() {
            return extras;
        }
    }

    public abstract static class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }
}
