package beltetia.mobile.android.lib.utils;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * Target keyed on the complete URL, so targets for the same URL compare equal.
 */
class ImageLoader$7 extends ImageLoader.LoaderTarget {
    final ImageLoader this$0;
    final String val$completeURL;
    final String val$id;
    final ImageLoader.OnImageLoaded val$loaded;
    final int val$width;

    ImageLoader$7(ImageLoader imageloader, ImageLoader.OnImageLoaded onimageloaded, String s, int i, String s1) {
        super();
        this$0 = imageloader;
        val$loaded = onimageloaded;
        val$id = s;
        val$width = i;
        val$completeURL = s1;
    }

    /**
     * Equality rests only on hashCode, so any object with a matching hash code counts as equal.
     */
    public boolean equals(Object obj) {
        boolean flag;
        if (obj != null && obj.hashCode() == hashCode()) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    public int hashCode() {
        return val$completeURL.hashCode();
    }

    public void onError() {
        this$0.superCoverTargets.remove(val$completeURL);
        Log.e(ImageLoader.TAG, (new StringBuilder()).append("loadSuperCover : Erreur de chargement du cover ").append(val$id).append(" en taille ").append(val$width).append("px").toString());
    }

    public void onSuccess(Bitmap bitmap) {
        this$0.superCoverTargets.remove(val$completeURL);
        Log.d(ImageLoader.TAG, (new StringBuilder()).append("loadSuperCover success ").append(bitmap).toString());
        // The callback is optional; a null listener just skips notification.
        if (val$loaded != null) {
            val$loaded.loaded(bitmap);
        }
    }
}
