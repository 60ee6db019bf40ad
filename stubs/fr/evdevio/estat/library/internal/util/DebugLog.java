// Small working replacement for the estat SDK's missing debug logger: logs to android.util.Log
// under one tag while logging is switched on (Estat.setLog).
package fr.evdevio.estat.library.internal.util;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "Estat";
    private static boolean log;

    public static void setLog(boolean enable) {
        log = enable;
    }

    public static void i(String message) {
        if (log) {
            Log.i(TAG, message);
        }
    }

    public static void v(String message) {
        if (log) {
            Log.v(TAG, message);
        }
    }

    public static void e(String message) {
        if (log) {
            Log.e(TAG, message);
        }
    }
}
