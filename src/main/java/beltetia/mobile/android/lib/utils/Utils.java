/*
 * Holds one shared instance of each app-wide service in public static fields, read directly by
 * TrackingUtils and CastUtils; each field is null until assigned.
 */
package beltetia.mobile.android.lib.utils;

/**
 * The app's shared members, created by MainActivity at start.
 */
public class Utils {
    public static Config config;
    public static Events events;
    public static Http http;
    public static Datas datas;
    public static ImageLoader imageLoader;
    /**
     * CastUtils swaps this between the phone player and the Chromecast player.
     */
    public static beltetia.mobile.android.lib.player.IPlayer player;
    public static GotoUtils gotoUtils;
    public static OrientationUtils orientationUtils;
    public static TrackingUtils tracking;
    public static beltetia.mobile.android.lib.utils.chromecast.CastUtils cast;
    public static TF1PubUtils tf1PubUtils;
    public static beltetia.mobile.android.lib.ui.utils.FacebookUtils fbUtils;
    public static beltetia.mobile.android.lib.ui.murduson.MurDuSonLoader mdsLoader;
}
