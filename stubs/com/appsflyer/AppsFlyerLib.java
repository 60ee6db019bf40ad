// Plain stand-in for the AppsFlyer install-tracking SDK (the service is not rebuilt): events are dropped.
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
    public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }
}
