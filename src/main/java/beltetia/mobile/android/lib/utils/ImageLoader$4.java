package beltetia.mobile.android.lib.utils;

import android.content.Context;

/**
 * Defers loading the lock-screen cover at the given width until the runnable is run.
 */
class ImageLoader$4 implements Runnable {
    final ImageLoader this$0;
    final Context val$context;
    final String val$id;
    final ImageLoader.OnImageLoaded val$onImageLoaded;
    final int val$width;

    ImageLoader$4(ImageLoader imageloader, Context context, String s, int i, ImageLoader.OnImageLoaded onimageloaded) {
        super();
        this$0 = imageloader;
        val$context = context;
        val$id = s;
        val$width = i;
        val$onImageLoaded = onimageloaded;
    }

    public void run() {
        this$0.loadCoverLockScreen(val$context, val$id, val$width, val$onImageLoaded);
    }
}
