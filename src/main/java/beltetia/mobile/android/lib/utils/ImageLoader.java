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
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

/**
 * Loads logos, covers and pictures (Utils.imageLoader) with Picasso. Images named by id come from
 * the host: http://host/image?id=ID&w=WIDTH. Picasso holds targets weakly, so the loader keeps
 * them.
 */
public class ImageLoader {

    static final String TAG = LogUtils.getLogTag(ImageLoader.class);

    private final Context context;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Map<ImageView, Target> viewTargets = Collections.synchronizedMap(new WeakHashMap<ImageView, Target>());

    /**
     * The super cover requests under way, by URL (a cover can be asked while another still
     * loads), and the last lock-screen request, held while Picasso loads them.
     */
    final Map<String, Target> superCoverTargets = Collections.synchronizedMap(new HashMap<String, Target>());

    private Target lockScreenTarget;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private Picasso picasso(Context c) {
        return Picasso.with(c != null ? c : context);
    }

    private static boolean onMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    String getImageUrl(String id, int width) {
        return "http://" + Utils.config.getHost() + "/image?id=" + android.net.Uri.encode(id) + (width > 0 ? "&w=" + width : "");
    }

    public void loadRadioLogo(ImageView iv, String radioId, String logoId) {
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
        if (id == null) {
            iv.setImageResource(placeholder);
            return;
        }
        RequestCreator request = picasso(iv.getContext()).load(getImageUrl(id, size)).placeholder(placeholder).error(placeholder);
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
        int pad = margin ? size / 10 : 0;
        iv.setPadding(pad, pad, pad, pad);
        loadImageId(iv, size, id, fade, placeholder);
    }

    /**
     * A cover of the wall; a changed cover turns over (ImageLoader$1) when animate is set.
     */
    public void loadMurDuson(ImageView iv, String id, int width, boolean animate) {
        Target previous = viewTargets.remove(iv);
        if (previous != null) {
            picasso(iv.getContext()).cancelRequest(previous);
        }
        if (id == null) {
            iv.setImageDrawable(null);
            return;
        }
        if (animate) {
            Target target = new ImageLoader$1(this, iv);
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
        if (!onMainThread()) {
            handler.post(new ImageLoader$6(this, iv, id, width, loaded));
            return;
        }
        String url = getImageUrl(id, width);
        Target target = new ImageLoader$7(this, loaded, id, width, url);
        superCoverTargets.put(url, target);
        picasso(iv.getContext()).load(url).into(target);
    }

    public void loadCoverLockScreen(Context c, String id, int width, OnImageLoaded loaded) {
        if (!onMainThread()) {
            handler.post(new ImageLoader$4(this, c, id, width, loaded));
            return;
        }
        String url = getImageUrl(id, width);
        lockScreenTarget = new ImageLoader$5(this, loaded, url);
        picasso(c).load(url).into(lockScreenTarget);
    }

    public void loadIdIntoTarget(Context c, String id, Target target) {
        if (!onMainThread()) {
            handler.post(new ImageLoader$2(this, c, id, target));
            return;
        }
        picasso(c).load(getImageUrl(id, 0)).into(target);
    }

    public void loadUrlIntoTarget(Context c, String url, Target target) {
        if (!onMainThread()) {
            handler.post(new ImageLoader$3(this, c, url, target));
            return;
        }
        picasso(c).load(url).into(target);
    }

    /**
     * Adapts Picasso's Target to two callbacks; the error drawable and load source are dropped.
     */
    static abstract class LoaderTarget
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

    /**
     * Callback receiving the bitmap once an image has loaded.
     */
    public static interface OnImageLoaded {
    
        public abstract void loaded(Bitmap bitmap);
    }
}
