package beltetia.mobile.android.lib.utils;

import android.graphics.Bitmap;

/**
 * Callback receiving the bitmap once an image has loaded.
 */
interface OnImageLoaded {

    public abstract void loaded(Bitmap bitmap);
}
