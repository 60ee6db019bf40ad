package beltetia.mobile.android.lib.utils;

/**
 * Log tags of the app's classes.
 */
public class LogUtils {
    private static final String PREFIX = "Indes/";

    /** The class's simple name behind a common prefix, cut to the 23 characters Android allows. */
    public static String getLogTag(Class<?> c) {
        String tag = PREFIX + c.getSimpleName();
        // Example: "Indes/" (6 characters) plus a 20-letter name makes 26 characters, which are
        // cut to the first 23.
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }
}
