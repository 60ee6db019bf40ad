package beltetia.mobile.android.lib.ui.murduson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import android.view.View;

import org.junit.Test;

import beltetia.mobile.android.lib.AppTestBase;
import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.utils.Utils;

public class MurDuSonTest extends AppTestBase {

    /** Opens the wall from the menu and waits for its first row of covers. */
    private MurDuSonFragment openWall() {
        activity.findViewById(R.id.menu_murduson).performClick();
        assertTrue(waitFor(() -> Utils.gotoUtils.getCurrent() instanceof MurDuSonPagerFragment));
        MurDuSonPager pager = (MurDuSonPager) activity.findViewById(R.id.mds_pager);
        assertTrue(waitFor(() -> pager.getChildCount() > 0));
        MurDuSonFragment wall = (MurDuSonFragment) pager.getAdapter().instantiateItem(pager, 0);
        assertTrue(waitFor(() -> wall.list.getChildCount() > 0 && cell(wall, 0).radioId != null));
        return wall;
    }

    private static View cellView(MurDuSonFragment wall, int n) {
        return ((ROW_VIEWS) wall.list.getChildAt(0).getTag()).cells[n];
    }

    private static CELL_INFOS cell(MurDuSonFragment wall, int n) {
        return (CELL_INFOS) cellView(wall, n).getTag(R.id.direct_radio_id);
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
    }

    @Test
    public void flippedSuperCoverTogglesArtistFavourite() {
        MurDuSonFragment wall = openWall();
        cellView(wall, 0).performClick();
        SuperCoverUtils scu = wall.scu;
        assertTrue(waitFor(() -> scu.isVisible()));
        assertEquals(View.VISIBLE, SuperCoverUtils.getAnimationHost(scu).getVisibility());
        SuperCoverUtils.getRetournementButton(scu).performClick();
        assertEquals(View.VISIBLE, SuperCoverUtils.getFavorisButton(scu).getVisibility());
        // The favourite button works once the artist playing is loaded.
        assertTrue(waitFor(() -> SuperCoverUtils.getFavorisButton(scu).isEnabled()));
        String idArtiste = Utils.player.getMetadatas().getIdArtiste();
        assertFalse(Utils.config.getArtistesFavorisIds().contains(idArtiste));
        SuperCoverUtils.getFavorisButton(scu).performClick();
        assertTrue(Utils.config.getArtistesFavorisIds().contains(idArtiste));
        SuperCoverUtils.getFavorisButton(scu).performClick();
        assertFalse(Utils.config.getArtistesFavorisIds().contains(idArtiste));

        // A tap on the overlay closes the super cover for good.
        SuperCoverUtils.getOverlayView(scu).performClick();
        idle();
        assertNull(wall.scu);
        assertTrue(scu.isCanceled());
        assertEquals(View.GONE, SuperCoverUtils.getAnimationHost(scu).getVisibility());
    }
}
