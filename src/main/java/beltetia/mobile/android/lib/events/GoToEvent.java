package beltetia.mobile.android.lib.events;

import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;

/**
 * Asks the main activity to show a screen; received by MainActivity, which hands it to gotoUtils.
 */
public class GoToEvent {
    private final LesIndesFragment fragment;
    /**
     * The one-argument constructor sets this to false, so the step is added to the back stack only
     * when a caller asks for it.
     */
    private final boolean addToBackStack;

    public GoToEvent(LesIndesFragment fragment) {
        this(fragment, false);
    }

    public GoToEvent(LesIndesFragment fragment, boolean addToBackStack) {
        this.fragment = fragment;
        this.addToBackStack = addToBackStack;
    }

    public LesIndesFragment getFragment() {
        return fragment;
    }

    public boolean isAddToBackStack() {
        return addToBackStack;
    }
}
