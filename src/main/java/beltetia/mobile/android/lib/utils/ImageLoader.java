/*
 * Turns image ids into URLs on the configured host and hands them to Picasso, either straight into
 * an ImageView or into Target objects that receive the bitmap. The four methods loadSuperCover,
 * loadCoverLockScreen, loadIdIntoTarget and loadUrlIntoTarget check the thread first. Off the main
 * thread, they post a small Runnable that repeats the same call on the main looper. Targets the
 * loader must keep alive sit in viewTargets, superCoverTargets or lockScreenTarget. LoaderTarget
 * reduces Picasso's callbacks to onSuccess and onError for the subclasses.
 */
package beltetia.mobile.android.lib.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import beltetia.mobile.android.lib.R;

/**
 * Loads logos, covers and pictures (Utils.imageLoader) with Picasso. Images named by id come from
 * the host: http://host/image?id=ID&w=WIDTH. Picasso holds targets weakly, so the loader keeps
 * them.
 */
public class ImageLoader {

    static final String TAG = LogUtils.getLogTag(ImageLoader.class);

    private final Context context;

    /**
     * Bound to the main looper: the load methods post their retry runnables here when called from
     * another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Keyed weakly by view, so an entry goes away once its ImageView is collected, while the
     * FlipTarget it maps to stays held as long as the view lives. The synchronized wrapper keeps
     * concurrent callers from corrupting it.
     */
    private final Map<ImageView, Target> viewTargets = Collections.synchronizedMap(new WeakHashMap<ImageView, Target>());

    /**
     * The super cover requests under way, by URL (a cover can be asked while another still
     * loads), and the last lock-screen request, held while Picasso loads them.
     */
    final Map<String, Target> superCoverTargets = Collections.synchronizedMap(new HashMap<String, Target>());

    /**
     * Only the target of the latest loadCoverLockScreen call is kept: a new call replaces the
     * field, and the earlier target is no longer held by the loader.
     */
    private Target lockScreenTarget;

    public ImageLoader(Context context) {
        // Keeps the application context when there is one, so the long-lived loader does not hold
        // on to the activity passed in; the given context is the fallback when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * A null context falls back to the one kept by the constructor; Picasso.with gives the shared
     * instance either way.
     */
    private Picasso picasso(Context c) {
        return Picasso.with(c != null ? c : context);
    }

    private static boolean onMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    String getImageUrl(String id, int width) {
        // Uri.encode escapes the id, and a width of zero or less leaves out the w parameter: id "a
        // b" with width 300 gives /image?id=a%20b&w=300, and with width 0 gives /image?id=a%20b.
        return "http://" + Utils.config.getHost() + "/image?id=" + android.net.Uri.encode(id) + (width > 0 ? "&w=" + width : "");
    }

    public void loadRadioLogo(ImageView iv, String radioId, String logoId) {
        // Without a logo the view is cleared, so it does not keep an image shown before.
        if (logoId == null) {
            iv.setImageDrawable(null);
            return;
        }
        picasso(iv.getContext()).load(getImageUrl(logoId, 0)).into(iv);
    }

    public void loadUrl(ImageView iv, String url) {
        picasso(iv.getContext()).load(url).into(iv);
    }

    /**
     * Loads an image by id at the given size; the placeholder shows while loading and when there
     * is no image. Without fade the image appears at once.
     */
    public void loadImageId(ImageView iv, int size, String id, boolean fade, int placeholder) {
        // A null id skips Picasso and just shows the placeholder.
        if (id == null) {
            iv.setImageResource(placeholder);
            return;
        }
        RequestCreator request = picasso(iv.getContext()).load(getImageUrl(id, size)).placeholder(placeholder).error(placeholder);
        // Picasso fades new images in by default; noFade turns that off.
        if (!fade) {
            request.noFade();
        }
        request.into(iv);
    }

    /**
     * As loadImageId, the placeholder also staying behind the image as the view's background;
     * with margin the image is inset by a tenth of the size.
     */
    public void loadImageIdWithBackground(ImageView iv, int size, String id, boolean fade, int placeholder, boolean margin) {
        iv.setBackgroundResource(placeholder);
        // Integer division: size 95 with margin gives 9 pixels on each side, and without margin
        // the padding is reset to 0.
        int pad = margin ? size / 10 : 0;
        iv.setPadding(pad, pad, pad, pad);
        loadImageId(iv, size, id, fade, placeholder);
    }

    /**
     * A cover of the wall; a changed cover turns over (FlipTarget) when animate is set.
     */
    public void loadMurDuson(ImageView iv, String id, int width, boolean animate) {
        // The view's earlier FlipTarget, if any, is dropped and its request cancelled, so a slower
        // earlier load cannot turn the view over to an older cover after this one. This step also
        // runs for a null id and on the non-animated path.
        Target previous = viewTargets.remove(iv);
        if (previous != null) {
            picasso(iv.getContext()).cancelRequest(previous);
        }
        if (id == null) {
            iv.setImageDrawable(null);
            return;
        }
        if (animate) {
            // Stored before the load starts, so the target is already kept when Picasso takes it;
            // the entry stays until the next loadMurDuson call for this view or until the view is
            // collected.
            Target target = new FlipTarget(this, iv);
            viewTargets.put(iv, target);
            picasso(iv.getContext()).load(getImageUrl(id, width)).into(target);
        } else {
            picasso(iv.getContext()).load(getImageUrl(id, width)).into(iv);
        }
    }

    /**
     * The big cover; the bitmap goes to the callback, on the main thread.
     */
    public void loadSuperCover(ImageView iv, String id, int width, OnImageLoaded loaded) {
        // Picasso only accepts into() on the main thread, so from another thread the call is
        // posted to the main looper and repeated there, where this check passes.
        if (!onMainThread()) {
            handler.post(new LoadSuperCoverRunnable(this, iv, id, width, loaded));
            return;
        }
        String url = getImageUrl(id, width);
        Target target = new SuperCoverTarget(this, loaded, id, width, url);
        // Keyed by URL, so a second request for the same id and width replaces the first one's
        // entry; SuperCoverTarget removes the entry itself on success or error.
        superCoverTargets.put(url, target);
        picasso(iv.getContext()).load(url).into(target);
    }

    public void loadCoverLockScreen(Context c, String id, int width, OnImageLoaded loaded) {
        // The same main-thread hop as in loadSuperCover.
        if (!onMainThread()) {
            handler.post(new LoadCoverLockScreenRunnable(this, c, id, width, loaded));
            return;
        }
        String url = getImageUrl(id, width);
        lockScreenTarget = new LockScreenTarget(this, loaded, url);
        picasso(c).load(url).into(lockScreenTarget);
    }

    public void loadIdIntoTarget(Context c, String id, Target target) {
        if (!onMainThread()) {
            handler.post(new LoadIdIntoTargetRunnable(this, c, id, target));
            return;
        }
        picasso(c).load(getImageUrl(id, 0)).into(target);
    }

    public void loadUrlIntoTarget(Context c, String url, Target target) {
        if (!onMainThread()) {
            handler.post(new LoadUrlIntoTargetRunnable(this, c, url, target));
            return;
        }
        picasso(c).load(url).into(target);
    }

    /**
     * Base of the loader's targets: failures go to onError and bitmaps to onSuccess, and the
     * placeholder drawable and load source that Picasso passes are dropped.
     */
    static abstract class LoaderTarget
        implements Target {
    
        abstract void onError();
    
        public void onBitmapFailed(Drawable drawable) {
            onError();
        }
    
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            onSuccess(bitmap);
        }
    
        public void onPrepareLoad(Drawable drawable) {
        }
    
        abstract void onSuccess(Bitmap bitmap);
    
        LoaderTarget() {
        }
    }

    public static interface OnImageLoaded {
    
        public abstract void loaded(Bitmap bitmap);
    }

    /**
     * Turns the view over to the new cover in two animation halves once the bitmap arrives;
     * onError leaves the view as it was.
     */
    static class FlipTarget extends ImageLoader.LoaderTarget {
        final ImageLoader loader;
        final ImageView iv;

        FlipTarget(ImageLoader loader, ImageView iv) {
            super();
            this.loader = loader;
            this.iv = iv;
        }

        public void onError() {
        }

        public void onSuccess(final Bitmap bitmap) {
            Animation animation = AnimationUtils.loadAnimation(iv.getContext(), R.anim.rotate_h_out);
            // Swap the bitmap once the "out" half of the flip has finished, then play the "in" half
            animation.setAnimationListener(new android.view.animation.Animation.AnimationListener() {

                public void onAnimationEnd(Animation animation) {
                    Animation animationIn = AnimationUtils.loadAnimation(iv.getContext(), R.anim.rotate_h_in);
                    iv.setImageBitmap(bitmap);
                    iv.startAnimation(animationIn);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }

            });
            iv.startAnimation(animation);
        }
    }

    /**
     * Carries the arguments of loadIdIntoTarget to the main thread; run repeats the call, which
     * then takes the direct path. The other three runnables below do the same for their methods.
     */
    static class LoadIdIntoTargetRunnable implements Runnable {
        final ImageLoader loader;
        final Context context;
        final String id;
        final Target target;

        LoadIdIntoTargetRunnable(ImageLoader loader, Context context, String id, Target target) {
            super();
            this.loader = loader;
            this.context = context;
            this.id = id;
            this.target = target;
        }

        public void run() {
            loader.loadIdIntoTarget(context, id, target);
        }
    }

    static class LoadUrlIntoTargetRunnable implements Runnable {
        final ImageLoader loader;
        final Context context;
        final String imageUrl;
        final Target target;

        LoadUrlIntoTargetRunnable(ImageLoader loader, Context context, String imageUrl, Target target) {
            super();
            this.loader = loader;
            this.context = context;
            this.imageUrl = imageUrl;
            this.target = target;
        }

        public void run() {
            loader.loadUrlIntoTarget(context, imageUrl, target);
        }
    }

    static class LoadCoverLockScreenRunnable implements Runnable {
        final ImageLoader loader;
        final Context context;
        final String id;
        final ImageLoader.OnImageLoaded onImageLoaded;
        final int width;

        LoadCoverLockScreenRunnable(ImageLoader loader, Context context, String id, int width, ImageLoader.OnImageLoaded onImageLoaded) {
            super();
            this.loader = loader;
            this.context = context;
            this.id = id;
            this.width = width;
            this.onImageLoaded = onImageLoaded;
        }

        public void run() {
            loader.loadCoverLockScreen(context, id, width, onImageLoaded);
        }
    }

    /**
     * Target for loadCoverLockScreen: hash holds the request URL, and equality and hashCode both
     * follow that URL.
     */
    static class LockScreenTarget extends ImageLoader.LoaderTarget {
        final ImageLoader loader;
        final String hash;
        final ImageLoader.OnImageLoaded onImageLoaded;

        LockScreenTarget(ImageLoader loader, ImageLoader.OnImageLoaded onImageLoaded, String hash) {
            super();
            this.loader = loader;
            this.onImageLoaded = onImageLoaded;
            this.hash = hash;
        }

        /**
         * Any non-null object whose hashCode equals the hash of the URL counts as equal, so two
         * lock-screen targets for the same URL are equal.
         */
        public boolean equals(Object obj) {
            boolean equal;
            if (obj != null && obj.hashCode() == hashCode()) {
                equal = true;
            } else {
                equal = false;
            }
            return equal;
        }

        public int hashCode() {
            return hash.hashCode();
        }

        /**
         * A failed load calls nothing, so the callback is never invoked for it.
         */
        public void onError() {
        }

        public void onSuccess(Bitmap bitmap) {
            onImageLoaded.loaded(bitmap);
        }
    }

    static class LoadSuperCoverRunnable implements Runnable {
        final ImageLoader loader;
        final String id;
        final ImageView iv;
        final ImageLoader.OnImageLoaded loaded;
        final int width;

        LoadSuperCoverRunnable(ImageLoader loader, ImageView iv, String id, int width, ImageLoader.OnImageLoaded loaded) {
            super();
            this.loader = loader;
            this.iv = iv;
            this.id = id;
            this.width = width;
            this.loaded = loaded;
        }

        public void run() {
            loader.loadSuperCover(iv, id, width, loaded);
        }
    }

    /**
     * Target for loadSuperCover: it clears its own superCoverTargets entry when the load ends
     * either way, so finished loads leave the map.
     */
    static class SuperCoverTarget extends ImageLoader.LoaderTarget {
        final ImageLoader loader;
        final String completeURL;
        final String id;
        final ImageLoader.OnImageLoaded loaded;
        final int width;

        SuperCoverTarget(ImageLoader loader, ImageLoader.OnImageLoaded loaded, String id, int width, String completeURL) {
            super();
            this.loader = loader;
            this.loaded = loaded;
            this.id = id;
            this.width = width;
            this.completeURL = completeURL;
        }

        /**
         * Equality follows the hash of completeURL, in the same way as in LockScreenTarget.
         */
        public boolean equals(Object obj) {
            boolean equal;
            if (obj != null && obj.hashCode() == hashCode()) {
                equal = true;
            } else {
                equal = false;
            }
            return equal;
        }

        public int hashCode() {
            return completeURL.hashCode();
        }

        public void onError() {
            loader.superCoverTargets.remove(completeURL);
            Log.e(ImageLoader.TAG, (new StringBuilder()).append("loadSuperCover : Erreur de chargement du cover ").append(id).append(" en taille ").append(width).append("px").toString());
        }

        public void onSuccess(Bitmap bitmap) {
            loader.superCoverTargets.remove(completeURL);
            Log.d(ImageLoader.TAG, (new StringBuilder()).append("loadSuperCover success ").append(bitmap).toString());
            // loadSuperCover passes the callback through unchecked, so a null callback is allowed,
            // and the bitmap is then only logged.
            if (loaded != null) {
                loaded.loaded(bitmap);
            }
        }
    }
}
