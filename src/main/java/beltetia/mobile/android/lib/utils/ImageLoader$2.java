package beltetia.mobile.android.lib.utils;

import android.content.Context;

import com.squareup.picasso.Target;

/**
 * Defers loading an image by id into a Picasso target until the runnable is run.
 */
class ImageLoader$2 implements Runnable {
    final ImageLoader this$0;
    final Context val$context;
    final String val$id;
    final Target val$target;

    ImageLoader$2(ImageLoader imageloader, Context context, String s, Target target) {
        super();
        this$0 = imageloader;
        val$context = context;
        val$id = s;
        val$target = target;
    }

    public void run() {
        this$0.loadIdIntoTarget(val$context, val$id, val$target);
    }
}
