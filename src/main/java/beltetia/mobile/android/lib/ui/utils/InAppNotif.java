/*
 * Shows a toast with the given text from the given context: notices stay on screen for the short
 * duration, errors for the long one.
 */
package beltetia.mobile.android.lib.ui.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short in-app messages: information and errors.
 */
public class InAppNotif {

    public static void doNotif(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void doError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
