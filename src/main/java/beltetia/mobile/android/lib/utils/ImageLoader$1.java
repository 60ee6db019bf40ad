package beltetia.mobile.android.lib.utils;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import beltetia.mobile.android.lib.R;

/**
 * Flips the view: the new bitmap is shown only after the rotate-out animation ends, so the old
 * image stays visible during the first half.
 */
class ImageLoader$1 extends ImageLoader.LoaderTarget {
    final ImageLoader this$0;
    final ImageView val$iv;

    ImageLoader$1(ImageLoader imageloader, ImageView imageview) {
        super();
        this$0 = imageloader;
        val$iv = imageview;
    }

    /**
     * Load failures are ignored; the view keeps its current image.
     */
    public void onError() {
    }

    public void onSuccess(final Bitmap bitmap) {
        Animation animation = AnimationUtils.loadAnimation(val$iv.getContext(), R.anim.rotate_h_out);
        // Swap the bitmap once the "out" half of the flip has finished, then play the "in" half
        animation.setAnimationListener(new android.view.animation.Animation.AnimationListener() {

            public void onAnimationEnd(Animation animation) {
                Animation animation1 = AnimationUtils.loadAnimation(val$iv.getContext(), R.anim.rotate_h_in);
                val$iv.setImageBitmap(bitmap);
                val$iv.startAnimation(animation1);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

        });
        // Starting the out animation is what eventually triggers the bitmap swap in the listener.
        val$iv.startAnimation(animation);
    }
}
