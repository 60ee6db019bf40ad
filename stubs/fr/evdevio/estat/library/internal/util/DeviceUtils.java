// Small working replacement for the estat SDK's missing device helper: reads the platform name,
// the user agent part and the screen's size and diagonal from the running device.
package fr.evdevio.estat.library.internal.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceUtils {
    private static DeviceUtils instance;
    private final DisplayMetrics metrics;

    private DeviceUtils(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static synchronized DeviceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUtils(context);
        }
        return instance;
    }

    public String getSupportName() {
        return "Android";
    }

    public String getSupportNameUA() {
        return getSupportName() + "/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ")";
    }

    public Point getDisplaySize() {
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** Physical diagonal of the screen in inches, rounded to one decimal. */
    public double getDisplayDiagonaleSize() {
        double w = metrics.widthPixels / (double) metrics.xdpi;
        double h = metrics.heightPixels / (double) metrics.ydpi;
        return Math.round(Math.sqrt(w * w + h * h) * 10) / 10.0;
    }
}
