package beltetia.mobile.android.lib.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Adapts Picasso's Target to two callbacks; the error drawable and load source are dropped.
 */
abstract class LoaderTarget
    implements Target {

    abstract void onError();

    public void onBitmapFailed(Drawable drawable) {
        onError();
    }

    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedfrom) {
        onSuccess(bitmap);
    }

    /**
     * No placeholder is applied while loading.
     */
    public void onPrepareLoad(Drawable drawable) {
    }

    abstract void onSuccess(Bitmap bitmap);

    LoaderTarget() {
    }
}
