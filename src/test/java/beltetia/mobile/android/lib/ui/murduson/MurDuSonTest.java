package beltetia.mobile.android.lib.ui.murduson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;

import beltetia.mobile.android.lib.AppTestBase;
import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.MurDuSon;
import beltetia.mobile.android.lib.datas.MurDuSonItem;
import beltetia.mobile.android.lib.ui.fragments.TodoFragment;
import beltetia.mobile.android.lib.ui.murduson.MdsAdapter.CELL_INFOS;
import beltetia.mobile.android.lib.ui.murduson.MdsAdapter.ROW_VIEWS;
import beltetia.mobile.android.lib.utils.Utils;

public class MurDuSonTest extends AppTestBase {

    /** Opens the wall from the menu and waits for its first row of covers. */
    private MurDuSonFragment openWall() {
        activity.findViewById(R.id.menu_murduson).performClick();
        assertTrue(waitFor(() -> Utils.gotoUtils.getCurrent() instanceof MurDuSonPagerFragment));
        return openedWall();
    }

    /** The wall shown by the pager, once its first row of covers is there. */
    private MurDuSonFragment openedWall() {
        MurDuSonPager pager = (MurDuSonPager) activity.findViewById(R.id.mds_pager);
        assertTrue(waitFor(() -> pager.getChildCount() > 0));
        MurDuSonFragment wall = (MurDuSonFragment) pager.getAdapter().instantiateItem(pager, 0);
        // A row alone is not enough: the first cell must carry a radio id, meaning data is bound.
        assertTrue(waitFor(() -> wall.list.getChildCount() > 0 && cell(wall, 0).radioId != null));
        return wall;
    }

    private static View cellView(MurDuSonFragment wall, int n) {
        // Only cells of the first row are read.
        return ((ROW_VIEWS) wall.list.getChildAt(0).getTag()).cells[n];
    }

    private static CELL_INFOS cell(MurDuSonFragment wall, int n) {
        // Cell data is stored as a tag under the key R.id.direct_radio_id.
        return (CELL_INFOS) cellView(wall, n).getTag(R.id.direct_radio_id);
    }

    /** A finger's tap at the middle of the view's place on the screen. */
    private void tap(View v) {
        int[] at = new int[2];
        // Window coordinates: sent through the activity, the event reaches whatever view lies at
        // that place, as a finger's would.
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Centre of the view: a view at x 100 and 40 wide is tapped at x 120. Down and up
            // share one time, so there is no movement.
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        }
        idle();
    }

    @Test
    public void wallFillsWithOnAirCoversAndTapPlaysRadio() {
        MurDuSonFragment wall = openWall();
        assertTrue(hit("/murduson"));
        // The top row holds the covers playing now on (non web) radios, each cover once.
        CELL_INFOS first = cell(wall, 0);
        assertNotNull(first.coverId);
        assertFalse(Utils.datas.getRadioOrWebRadio(first.radioId).isWebRadio());
        assertFalse(first.coverId.equals(cell(wall, 1).coverId));

        cellView(wall, 0).performClick();
        idle();
        assertEquals(first.radioId, Utils.player.getRadioId());
        assertEquals(first.radioId, wall.scu.getRadio().getId());

        // Back from a screen opened over the wall shows the wall again.
        Utils.gotoUtils.goTo(new TodoFragment(), true);
        idle();
        activity.onBackPressed();
        idle();
        assertTrue(Utils.gotoUtils.getCurrent() instanceof MurDuSonPagerFragment);
        openedWall();
    }

    /** On the launcher's tablet screen, taps at the buttons' places reach them. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void flippedSuperCoverTogglesArtistFavourite() {
        MurDuSonFragment wall = openWall();
        // Which radio plays which cover changes with the clock: take a radio that lets its cover flip.
        int n = 0;
        while (!Utils.datas.getRadioOrWebRadio(cell(wall, n).radioId).isRetournementAutorise()) {
            n++;
        }
        cellView(wall, n).performClick();
        SuperCoverUtils scu = wall.scu;
        // The cover grows from the cell, then the big picture loads (Picasso hands results over
        // after a delay): time must pass.
        assertTrue(waitFor(() -> {
            // Each pass advances the looper clock 100 ms, so animations and delayed deliveries
            // run.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return scu.isVisible();
        }));
        assertEquals(View.VISIBLE, SuperCoverUtils.getAnimationHost(scu).getVisibility());
        // A real tap instead of performClick, so the button's place on screen is checked too.
        tap(SuperCoverUtils.getRetournementButton(scu));
        assertEquals(View.VISIBLE, SuperCoverUtils.getFavorisButton(scu).getVisibility());
        // The favourite button works once the artist playing is loaded.
        assertTrue(waitFor(() -> SuperCoverUtils.getFavorisButton(scu).isEnabled()));
        String idArtiste = Utils.player.getMetadatas().getIdArtiste();
        // The artist starts outside the favourites; two taps add then remove it.
        assertFalse(Utils.config.getArtistesFavorisIds().contains(idArtiste));
        tap(SuperCoverUtils.getFavorisButton(scu));
        assertTrue(Utils.config.getArtistesFavorisIds().contains(idArtiste));
        tap(SuperCoverUtils.getFavorisButton(scu));
        assertFalse(Utils.config.getArtistesFavorisIds().contains(idArtiste));

        // A tap on the overlay closes the super cover for good.
        SuperCoverUtils.getOverlayView(scu).performClick();
        idle();
        // Closing drops the wall's reference to the super cover.
        assertNull(wall.scu);
        assertTrue(scu.isCanceled());
        assertEquals(View.GONE, SuperCoverUtils.getAnimationHost(scu).getVisibility());
    }

    /** A wall answered before its width builds nothing; one of two covers still fills its endless rows. */
    @Test
    public void wallWithoutWidthWaitsAndTwoCoversFillTheEndlessRows() throws Exception {
        MurDuSonBuilder builder = new MurDuSonBuilder(2, 4);
        MurDuSon data = new MurDuSon();
        // -1 stands for no width yet: update builds no rows.
        data.setMaxWidth(-1);
        MurDuSonItem[] items = new MurDuSonItem[12];
        for (int i = 0; i < items.length; i++) {
            items[i] = new MurDuSonItem();
            // i % 2 alternates two covers: pochette-0, pochette-1, pochette-0 and so on across the
            // 12 items.
            items[i].setCoverId("pochette-" + i % 2);
            items[i].setRadioId("1");
            items[i].setPosition(100 + i); // past the rows: the rows below the top are holes
        }
        data.setItems(items);
        builder.update(data);
        builder.commit();
        assertEquals(0, builder.getTotalRows());

        data.setMaxWidth(8);
        // On a daemon thread with a 5 s join, an update that never ends fails the assertion below
        // instead of hanging the run or keeping the JVM alive.
        Thread update = new Thread(() -> builder.update(data));
        update.setDaemon(true);
        update.start();
        update.join(5000);
        assertFalse(update.isAlive());
        // Results of update are only visible after commit.
        builder.commit();
        assertTrue(builder.isInfinite());
        assertEquals(4, builder.getTotalRows());
        // The last of the four rows still gets a cover.
        assertNotNull(builder.getItem(3, 0).coverId);
    }
}
