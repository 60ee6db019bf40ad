package beltetia.mobile.android.lib.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Sliding drawer of the main activity: its first child is the menu, behind; its second child is
 * the page, which slides right to show the menu. The view with id {@code handleId} (in the page)
 * toggles it. A locked drawer stays as it is: open beside the page on a wide screen.
 */
public class IndesDrawer extends FrameLayout {
    /** Share of the width the menu takes. */
    private static final float MENU_RATIO = 0.8F;
    /**
     * Milliseconds between steps. A full slide takes STEPS steps, about 8 × 16 = 128 ms.
     */
    private static final int STEP_DELAY = 16;
    private static final int STEPS = 8;

    private final SlidingHandler handler = new SlidingHandler(this);
    private boolean open;
    private boolean locked;
    private boolean animating;
    private float offset;

    public IndesDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static boolean isLocked(IndesDrawer d) {
        return d.locked;
    }

    static boolean isAnimating(IndesDrawer d) {
        return d.animating;
    }

    /** One animation step towards the target side; called by SlidingHandler. */
    static void slideStep(IndesDrawer d) {
        float target = d.open ? d.getMenuWidth() : 0F;
        // Each step is an eighth of the menu width, and at least 1 px. For example, an 800 px
        // drawer, unlocked, has a 640 px menu and 80 px steps.
        float step = Math.max(1F, d.getMenuWidth() / STEPS);
        // Within one step of the target, the offset snaps to it and the animation stops. Message
        // 1000 is the one that toggle and setLocked remove.
        if (Math.abs(target - d.offset) <= step) {
            d.offset = target;
            d.animating = false;
        } else {
            d.offset += target > d.offset ? step : -step;
            d.handler.sendEmptyMessageDelayed(1000, STEP_DELAY);
        }
        d.applyOffset();
    }

    /** Sets the view that toggles the drawer when clicked. */
    public void setHandle(View handle) {
        handle.setOnClickListener(new DrawerToggler(this));
    }

    private int getMenuWidth() {
        // When locked, this is the menu's laid-out width (a third of the drawer). When unlocked,
        // it is MENU_RATIO of the drawer's width.
        return locked ? getMenu().getWidth() : (int) (getWidth() * MENU_RATIO);
    }

    private View getMenu() {
        return getChildAt(0);
    }

    private View getPage() {
        return getChildAt(1);
    }

    private void applyOffset() {
        // When locked, onLayout already places the page beside the menu, so no translation
        // applies.
        if (locked) {
            return;
        }
        getPage().setTranslationX(offset);
        // The menu is hidden only when the page fully covers it (offset 0).
        getMenu().setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;
        View menu = getMenu();
        View page = getPage();
        int menuWidth = (int) (w * MENU_RATIO);
        if (locked) {
            // Open for good: the menu on the left, the page beside it.
            menuWidth = w / 3;
            menu.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            page.measure(MeasureSpec.makeMeasureSpec(w - menuWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            menu.layout(0, 0, menuWidth, h);
            page.layout(menuWidth, 0, w, h);
            return;
        }
        menu.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        menu.layout(0, 0, menuWidth, h);
        page.layout(0, 0, w, h);
        // During an animation slideStep owns offset, so a layout pass only reapplies it.
        if (!animating) {
            offset = open ? menuWidth : 0F;
        }
        applyOffset();
    }

    public boolean isLockedOpen() {
        return locked;
    }

    public boolean isOpen() {
        return open;
    }

    /** Opens or closes at once. */
    public void toggle() {
        if (locked) {
            return;
        }
        handler.removeMessages(1000);
        animating = false;
        open = !open;
        offset = open ? getMenuWidth() : 0F;
        applyOffset();
    }

    /** Opens or closes by steps; during an animation, turns it back. */
    public void animateToggle() {
        if (locked) {
            return;
        }
        open = !open;
        // A running slide is not restarted. slideStep reads open at each step, so flipping it
        // turns the slide back from where it is.
        if (!animating) {
            animating = true;
            handler.sendEmptyMessage(1000);
        }
    }

    /** Closes (by steps) if open. */
    public void close() {
        if (open) {
            animateToggle();
        }
    }

    /** Locks the drawer open beside the page (wide screens), or unlocks it closed. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        this.open = locked;
        this.animating = false;
        handler.removeMessages(1000);
        // The locked layout places the page beside the menu, so any translation from sliding is
        // cleared.
        offset = 0F;
        getPage().setTranslationX(0F);
        getMenu().setVisibility(locked ? VISIBLE : INVISIBLE);
        requestLayout();
    }
}
