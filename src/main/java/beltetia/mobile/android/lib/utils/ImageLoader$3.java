package beltetia.mobile.android.lib.utils;

import android.content.Context;

import com.squareup.picasso.Target;

/**
 * Defers loading an image by URL into a Picasso target until the runnable is run.
 */
class ImageLoader$3 implements Runnable {
    final ImageLoader this$0;
    final Context val$context;
    final String val$imageUrl;
    final Target val$target;

    ImageLoader$3(ImageLoader imageloader, Context context, String s, Target target) {
        super();
        this$0 = imageloader;
        val$context = context;
        val$imageUrl = s;
        val$target = target;
    }

    public void run() {
        this$0.loadUrlIntoTarget(val$context, val$imageUrl, val$target);
    }
}
