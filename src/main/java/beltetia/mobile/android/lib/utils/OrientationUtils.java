package beltetia.mobile.android.lib.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen size and orientation (Utils.orientationUtils); posts an OrientationChangedEvent when the
 * orientation changes.
 */
public class OrientationUtils {

    /**
     * Empty marker event; subscribers react to its type alone. The screens receive it through
     * LesIndesFragment.onOrientationChanged.
     */
    public static class OrientationChangedEvent
    {

        public OrientationChangedEvent()
        {
        }
    }

    private final Context context;
    private int orientation;

    public OrientationUtils(Context context) {
        // Keeping only the application context means this object holds no activity.
        this.context = context.getApplicationContext();
        // Starting value, so the first onConfigurationChanged compares against the orientation at
        // creation.
        this.orientation = context.getResources().getConfiguration().orientation;
    }

    /** Called by the activity on each configuration change. */
    public void onConfigurationChanged(Configuration config) {
        // Other configuration changes, such as locale or keyboard, post nothing.
        if (config.orientation != orientation) {
            orientation = config.orientation;
            Utils.events.post(new OrientationChangedEvent());
        }
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public boolean isLandscape() {
        // Reads the live configuration rather than the stored field.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** A screen whose smallest side is at least 600dp. */
    public boolean isTablette() {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
