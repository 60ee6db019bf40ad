package beltetia.mobile.android.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.ui.radios.RadiosFragment;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * The side menu of the main activity: one entry per screen; a click opens the screen as a new
 * path (no back stack) and closes the drawer. The Facebook entry logs in and turns live sharing
 * on, or, while it is on, turns it off.
 */
public class MenuSlide extends LinearLayout {

    /** Refills the menu (message 2), e.g. after a Facebook login. */
    final MenuSlideHandler handler = new MenuSlideHandler(this, this);

    private final MenuSlideClickListener clickListener = new MenuSlideClickListener(this);

    public MenuSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Builds the entries. */
    public void fill() {
        // Clears the previous entries first, so a refill (handler message 2) replaces the menu
        // instead of adding a second set.
        removeAllViews();
        addEntry(R.id.menu_radios, getContext().getString(R.string.start_menu_radios));
        addEntry(R.id.menu_murduson, getContext().getString(R.string.start_menu_murduson));
        addEntry(R.id.menu_reveil, getContext().getString(R.string.start_menu_reveil));
        addEntry(R.id.menu_timer, getContext().getString(R.string.start_menu_timer));
        // The Facebook label follows the live state only when fill runs, so any change of that
        // state must be followed by a refill.
        addEntry(R.id.menu_facebook, getContext().getString(Utils.fbUtils.isLive() ? R.string.start_menu_facebook_live : R.string.start_menu_facebook));
        addEntry(R.id.menu_artistes, getContext().getString(R.string.start_menu_artistes));
        addEntry(R.id.menu_videos, getContext().getString(R.string.start_menu_videos));
        addEntry(R.id.menu_apropos, getContext().getString(R.string.start_menu_apropos));
    }

    private void addEntry(int id, String label) {
        TextView tv = new TextView(getContext());
        tv.setId(id);
        tv.setText(label);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 12 dp in pixels, truncated: at density 2.0 the padding is 24 px, at 1.5 it is 18 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setClickable(true);
        tv.setOnClickListener(clickListener);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The screen an entry opens, or null. */
    static LesIndesFragment createScreen(int id) {
        if (id == R.id.menu_radios) {
            return new RadiosFragment();
        }
        if (id == R.id.menu_murduson) {
            return new beltetia.mobile.android.lib.ui.murduson.MurDuSonPagerFragment();
        }
        if (id == R.id.menu_reveil) {
            return new beltetia.mobile.android.lib.ui.reveil.ReveilFragment();
        }
        if (id == R.id.menu_timer) {
            return new beltetia.mobile.android.lib.ui.timer.TimerFragment();
        }
        if (id == R.id.menu_artistes) {
            return new beltetia.mobile.android.lib.ui.artistes.ArtistesAccueilFragment();
        }
        if (id == R.id.menu_videos) {
            return new beltetia.mobile.android.lib.ui.video.YoutubeFragment();
        }
        if (id == R.id.menu_apropos) {
            return new beltetia.mobile.android.lib.ui.beltetia.BelteTiaFragment();
        }
        // The Facebook entry, and any id not listed, opens no screen; callers must check for null.
        return null;
    }

    public void onMenuItemClick(View v) {
        // The Facebook entry gets null here and only runs its own branch below; the drawer is
        // closed in every case.
        LesIndesFragment screen = createScreen(v.getId());
        if (screen != null) {
            // false: the screen starts a new path, with no back stack.
            Utils.gotoUtils.goTo(screen, false);
        }
        // The live state is read at click time: while live, the click logs out and refills the
        // menu so the label switches back.
        if (v.getId() == R.id.menu_facebook && Utils.fbUtils.isLive()) {
            // Live sharing on: the entry turns it off and logs out
            Utils.fbUtils.logout(getContext());
            handler.sendEmptyMessage(2);
        } else if (v.getId() == R.id.menu_facebook) {
            // The context must be the MainActivity, as for closeMenu below.
            Utils.fbUtils.login((MainActivity) getContext(), new MenuSlideFacebookListener(this));
        }
        ((MainActivity) getContext()).closeMenu();
    }
}
