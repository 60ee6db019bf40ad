/*
 * Holds a track's radio, title and artist until an image load finishes, then passes them with the
 * loaded bitmap to the lock screen helper.
 */
package beltetia.mobile.android.lib.player.lockscreen;

import android.graphics.Bitmap;
import android.util.Log;

import beltetia.mobile.android.lib.utils.ImageLoader;

class LockScreenImageLoadedListener implements ImageLoader.OnImageLoaded {

    private final LockScreenHelper helper;
    private final String radio, title, artist;

    public LockScreenImageLoadedListener(LockScreenHelper helper, String radio, String title, String artist) {
        this.helper = helper;
        this.radio = radio;
        this.title = title;
        this.artist = artist;
    }

    @Override
    public void loaded(Bitmap result) {
        // Any exception from the helper is logged and swallowed, so a display failure never
        // escapes into the image loader's callback.
        try {
            helper.show(radio, title, artist, result);
        } catch (Exception e) {
            Log.e(LockScreenHelper.TAG, "Echec d'affichage de pochette sur lock screen", e);
        }
    }

}
