package beltetia.mobile.android.lib.utils;

import android.graphics.Bitmap;

/**
 * Target whose identity is the hash string, so two targets for the same hash compare equal.
 */
class ImageLoader$5 extends ImageLoader.LoaderTarget {
    final ImageLoader this$0;
    final String val$hash;
    final ImageLoader.OnImageLoaded val$onImageLoaded;

    ImageLoader$5(ImageLoader imageloader, ImageLoader.OnImageLoaded onimageloaded, String s) {
        super();
        this$0 = imageloader;
        val$onImageLoaded = onimageloaded;
        val$hash = s;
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
        return val$hash.hashCode();
    }

    /**
     * Failures are swallowed; the callback is never told.
     */
    public void onError() {
    }

    public void onSuccess(Bitmap bitmap) {
        val$onImageLoaded.loaded(bitmap);
    }
}
