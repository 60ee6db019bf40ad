package beltetia.mobile.android.lib.utils;

import android.widget.ImageView;

/**
 * Defers loading the super cover into the view at the given width until the runnable is run.
 */
class ImageLoader$6 implements Runnable {
    final ImageLoader this$0;
    final String val$id;
    final ImageView val$iv;
    final ImageLoader.OnImageLoaded val$loaded;
    final int val$width;

    ImageLoader$6(ImageLoader imageloader, ImageView imageview, String s, int i, ImageLoader.OnImageLoaded onimageloaded) {
        super();
        this$0 = imageloader;
        val$iv = imageview;
        val$id = s;
        val$width = i;
        val$loaded = onimageloaded;
    }

    public void run() {
        this$0.loadSuperCover(val$iv, val$id, val$width, val$loaded);
    }
}
