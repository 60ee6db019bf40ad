package beltetia.mobile.android.lib.utils;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;

/**
 * Puts a screen in the main activity's content area (Utils.gotoUtils).
 */
public class GotoUtils {
    private final FragmentActivity activity;
    /** True while goTo drops the stacked screens: the screen shown again for a moment sends no page hit. */
    private boolean popping;

    public GotoUtils(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the fragment; without back stack, the screens stacked before are dropped, as a menu
     * entry starts a new path.
     */
    public void goTo(LesIndesFragment fragment, boolean addToBackStack) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (!addToBackStack) {
            popping = true;
            while (fm.getBackStackEntryCount() > 0) {
                // The immediate pop lowers the count on each pass; a queued popBackStack would
                // leave it unchanged and never end the loop.
                fm.popBackStackImmediate();
            }
            // Cleared before the new screen is committed, so that screen's own hit is still sent.
            popping = false;
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.main_fragment, fragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    /** Whether goTo is dropping the stacked screens. */
    public boolean isPopping() {
        return popping;
    }

    /** The screen shown in the content area, or null. */
    public LesIndesFragment getCurrent() {
        // Only goTo fills this container, always with a LesIndesFragment, which keeps the cast
        // valid.
        return (LesIndesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }
}
