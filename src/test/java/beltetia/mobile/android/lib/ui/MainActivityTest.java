/*
 * Checks MainActivity's shell and navigation and what it sends to the server: the menu and drawer,
 * back handling, the screen stack held by Utils.gotoUtils, restoring the last radio in a rebuilt
 * activity, the recent titles, and tracking hits, each matched as a substring of the recorded
 * request paths. Every test starts from the activity AppTestBase has already set up and polls
 * waitFor for whatever is fetched in the background.
 */
package beltetia.mobile.android.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import beltetia.mobile.android.lib.AppTestBase;
import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.events.EstatClickEvent;
import beltetia.mobile.android.lib.events.GoToEvent;
import beltetia.mobile.android.lib.events.StartRadioEvent;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.ui.fragments.TodoFragment;
import beltetia.mobile.android.lib.ui.widgets.IndesDrawer;
import beltetia.mobile.android.lib.utils.TrackingUtils;
import beltetia.mobile.android.lib.utils.Utils;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsWithMenuPlayerBarAndFirstScreen() {
        // The menu has entries, the player bar container exists and the first screen is resumed.
        MenuSlide menu = (MenuSlide) activity.findViewById(R.id.main_menu);
        assertTrue(menu.getChildCount() > 0);
        assertNotNull(activity.findViewById(R.id.main_player));
        LesIndesFragment first = Utils.gotoUtils.getCurrent();
        assertNotNull(first);
        assertTrue(first.isResumed());
        // A screen without a title shows app_name in the header.
        String title = first.getTitle() != null ? first.getTitle() : activity.getString(R.string.app_name);
        assertEquals(title, ((TextView) activity.findViewById(R.id.main_title)).getText().toString());
        // the remote settings (player bar's placeholder label) come from the stand-in at start
        assertTrue(waitFor(() -> "Les radios indépendantes".equals(Utils.config.getTitlePlaceholderLabel())));
    }

    @Test
    public void backOnTheWallLeavesTheApp() {
        // Back on the first screen finishes the activity; the lifecycle is then driven to destroy
        // and the posted work drained.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        idle();
    }

    @Test
    public void menuButtonOpensDrawerAndEntryOpensItsScreen() {
        IndesDrawer drawer = (IndesDrawer) activity.findViewById(R.id.main_drawer);
        LesIndesFragment first = Utils.gotoUtils.getCurrent();
        activity.findViewById(R.id.main_menu_button).performClick();
        // main_menu_button opens the drawer; back then closes it and keeps the same screen.
        assertTrue(drawer.isOpen());
        // back closes the menu, not the screen
        activity.onBackPressed();
        assertTrue(waitFor(() -> !drawer.isOpen()));
        assertEquals(first, Utils.gotoUtils.getCurrent());
        activity.findViewById(R.id.main_menu_button).performClick();
        View entry = activity.findViewById(R.id.menu_radios);
        entry.performClick();
        assertTrue(waitFor(() -> !drawer.isOpen()));
        // Classes are compared because createScreen builds a new instance for the entry id.
        assertEquals(MenuSlide.createScreen(R.id.menu_radios).getClass(), Utils.gotoUtils.getCurrent().getClass());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletLandscapeKeepsMenuOpenUntilPortrait() {
        IndesDrawer drawer = (IndesDrawer) activity.findViewById(R.id.main_drawer);
        assertTrue(drawer.isLockedOpen());
        activity.findViewById(R.id.main_menu_button).performClick();
        assertTrue(drawer.isOpen());
        RuntimeEnvironment.setQualifiers("port");
        controller.configurationChange();
        idle();
        assertFalse(drawer.isLockedOpen());
        assertFalse(drawer.isOpen());
    }

    @Test
    public void goToEventStacksScreenAndBackReturns() {
        LesIndesFragment first = show(new TodoFragment());
        Utils.events.post(new GoToEvent(MenuSlide.createScreen(R.id.menu_radios), true));
        idle();
        assertEquals(MenuSlide.createScreen(R.id.menu_radios).getClass(), Utils.gotoUtils.getCurrent().getClass());
        activity.onBackPressed();
        idle();
        assertEquals(first, Utils.gotoUtils.getCurrent());
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.main_title)).getText().toString());
    }

    @Test
    public void playAtStartPlaysTheLastRadioPlayed() {
        // nothing played yet: Play plays nothing and asks for no ad
        activity.findViewById(R.id.player_play).performClick();
        // setRadioId alone asks for the radio's recent titles; the hit count marks where requests
        // from the rebuilt activity start.
        Utils.player.setRadioId("1");
        assertTrue(waitFor(() -> hit("/archives?rid=1")));
        int hits = server.getHits().size();
        // The activity is destroyed and rebuilt while Utils state and preferences stay, so at
        // start it requests radio 1's titles again and Play then plays radio 1.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // its last titles show at start
        assertTrue(waitFor(() -> activity.histoTitresRecents.getVisibility() == View.VISIBLE));
        assertTrue(server.getHits().subList(hits, server.getHits().size()).contains("/archives?rid=1"));
        activity.findViewById(R.id.player_play).performClick();
        assertTrue(waitFor(() -> Utils.player.getStatus() == 1 && "1".equals(Utils.player.getRadioId())));
        // No request carried rid=null, which covers the Play click made before any radio was set.
        assertFalse(hit("rid=null"));
    }

    @Test
    public void menuEntryFromAStackedScreenSendsOnlyItsPageHit() {
        show(MenuSlide.createScreen(R.id.menu_radios));
        activity.findViewById(R.id.radios_menu_btn_nom).performClick();
        idle();
        activity.findViewById(R.id.menu_reveil).performClick();
        assertTrue(waitFor(() -> hit("l4=reveil")));
        // "recherche" and "recherche / radio / nom", not "recherche" again on leaving
        assertEquals(2, server.getHits().stream().filter(h -> h.contains("p=recherche&")).count());
    }

    @Test
    public void radioChangeShowsItsLastTitles() {
        Utils.player.setRadioId("1");
        assertTrue(waitFor(() -> activity.histoTitresRecents.getVisibility() == View.VISIBLE));
        // Between one and five recent titles are shown while pbInfoZone stays hidden.
        assertTrue(activity.histoTitresRecents.getChildCount() > 0 && activity.histoTitresRecents.getChildCount() <= 5);
        assertEquals(View.GONE, activity.pbInfoZone.getVisibility());
        assertTrue(hit("/archives?rid=1"));
    }

    @Test
    public void pageViewSendsItsTrackingHit() {
        Utils.gotoUtils.getCurrent().trackPage("menu", "test", null);
        // The first and second arguments go out as p and l3.
        assertTrue(waitFor(() -> hit("p=menu&") && hit("l3=test")));
    }

    @Test
    public void clicksAndStreamsReachTheStandIn() {
        Utils.events.post(new EstatClickEvent("mur du son", "pochettes", null));
        // The partner name goes out form-encoded, its spaces as "+".
        assertTrue(waitFor(() -> hit("svc_mode=I&svc_campaign=beltetia") && hit("svc_partner=mur+du+son&svc_position=pochettes")));

        // prepareStreaming comes before StartRadioEvent so the start hit carries cmsS4=Recherche;
        // stopRadio then sends the cmsPS=12 hit.
        TrackingUtils.prepareStreaming(TrackingUtils.STREAMING_OBJET.Recherche);
        Utils.events.post(new StartRadioEvent("1"));
        assertTrue(waitFor(() -> hit("cmsPS=5&") && hit("cmsSN=RadioAzur") && hit("cmsS4=Recherche")));
        Utils.tracking.stopRadio("1");
        assertTrue(waitFor(() -> hit("cmsPS=12&")));
    }
}
