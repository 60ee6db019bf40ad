package beltetia.mobile.android.lib.ui.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.squareup.otto.Subscribe;

import beltetia.mobile.android.lib.events.MainHeaderChangedEvent;
import beltetia.mobile.android.lib.utils.OrientationUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Base of every screen shown in the main activity's content area: its header texts, its estat
 * screen, page tracking, and the orientation changes it hears while resumed.
 */
public abstract class LesIndesFragment extends Fragment {

    /** Otto finds no subscriber in a superclass, so the base listens through this object. */
    private final Object orientationListener = new Object() {
        @Subscribe
        public void onOrientationChanged(OrientationUtils.OrientationChangedEvent event) {
            LesIndesFragment.this.onOrientationChanged(event);
        }
    };

    /** The title shown in the main header; null shows the app's name. */
    public String getTitle() {
        return null;
    }

    /** The line under the title in the main header, or null. */
    public String getSubTitle() {
        return null;
    }

    /** The screen that streams started from this one are counted under, or null. */
    public abstract STREAMING_ECRAN getEstatStreamingEcran();

    /** Sends the page view hit of this screen, unless it is only passed through (GotoUtils.isPopping). */
    public void trackPage(String level2, String level3, String level4) {
        // Screens passed through while popping send no hit.
        if (Utils.gotoUtils.isPopping()) {
            return;
        }
        Utils.tracking.trackPage(level2, level3, level4);
    }

    /** Makes this screen the one that the next streams are counted under. */
    public void trackFragmentStart() {
        TrackingUtils.setEcran(getEstatStreamingEcran());
    }

    /**
     * Does nothing by default; it is only called between onResume and onPause, while the listener
     * is registered.
     */
    public void onOrientationChanged(OrientationUtils.OrientationChangedEvent event) {
    }

    public void hideKeyboard() {
        View v = getView();
        // Without a view, or once detached, there is no window to hide the keyboard from.
        if (v != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /** Opens a web page screen above this one. */
    public void openWebView(LesIndesFragment webview) {
        Utils.gotoUtils.goTo(webview, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the screen coming back to the front is again the one streams are
        // counted under.
        trackFragmentStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.events.register(orientationListener);
        // Tells the main header that this screen is now in front, so it can show this screen's
        // title and subtitle.
        Utils.events.post(new MainHeaderChangedEvent());
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, so no orientation change reaches a paused screen.
        Utils.events.unregister(orientationListener);
        super.onPause();
    }
}
