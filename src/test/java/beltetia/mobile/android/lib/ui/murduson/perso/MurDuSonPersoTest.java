/*
 * Drives the personal music wall screens end to end through Robolectric clicks. Each test opens
 * the walls from the side menu, edits criteria on the paged editing screen, saves, deletes or
 * imports, then checks the favourites stored in Utils.config and the personal items built by
 * Utils.mdsLoader. openPersoWall, page and clickItem are the shared path to each screen: they wait
 * for the wall pager, switch editing tabs and fake grid taps. All state lives in the global Utils
 * objects and the activity from AppTestBase, so the order of clicks and confirmations inside a
 * test decides what gets stored.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import beltetia.mobile.android.lib.AppTestBase;
import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.ui.murduson.MurDuSonBuilder;
import beltetia.mobile.android.lib.ui.murduson.MurDuSonPager;
import beltetia.mobile.android.lib.ui.murduson.MurDuSonPagerFragment;
import beltetia.mobile.android.lib.utils.Utils;

public class MurDuSonPersoTest extends AppTestBase {

    /**
     * Waits for two things before returning: the pager fragment must be current and item (0, 0) of
     * the first wall must be loaded. It then waits for more than one pager child, so that position
     * 1 is laid out when the adapter is asked for it.
     */
    private MurDuSonPersoFragment openPersoWall() {
        activity.findViewById(R.id.menu_murduson).performClick();
        assertTrue(waitFor(() -> Utils.gotoUtils.getCurrent() instanceof MurDuSonPagerFragment
                && Utils.mdsLoader.getItem(0, 0) != null));
        MurDuSonPager pager = (MurDuSonPager) activity.findViewById(R.id.mds_pager);
        assertTrue(waitFor(() -> pager.getChildCount() > 1));
        // instantiateItem on a populated pager hands back the fragment at position 1 rather than
        // one the test builds, so its views are the ones on screen.
        return (MurDuSonPersoFragment) pager.getAdapter().instantiateItem(pager, 1);
    }

    /**
     * The unchecked generic return lets callers assign the page to its concrete type directly; a
     * wrong page number only fails at the caller's cast.
     */
    @SuppressWarnings("unchecked")
    private <T> T page(MurDuSonPersoModificationFragment edit, int n) {
        ViewPager pager = (ViewPager) edit.getView().findViewById(R.id.mdsperso_modif_pager);
        pager.setCurrentItem(n);
        // Running the main looper lets the pager commit the fragment for page n; without it the
        // tag lookup below can find nothing.
        idle();
        // The tag has the form "android:switcher:<pagerId>:<n>", the name FragmentPagerAdapter
        // gives its pages; for example, page 3 is the artists tab.
        return (T) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + n);
    }

    /**
     * The grid position comes from getFilteredIds, so it follows the adapter's current order; an
     * id that is not listed gives position -1.
     */
    private static void clickItem(MurDuSonPersoModificationPageFragment<?> page, String id) {
        GridView grid = (GridView) page.getView().findViewById(R.id.mdsperso_modif_grid);
        int pos = page.getFilteredIds().indexOf(id);
        // The row view is built with getView and passed straight to onItemClick, so the handler
        // runs without the grid being laid out.
        page.onItemClick(grid, grid.getAdapter().getView(pos, null, grid), pos, 0);
    }

    @Test
    public void choosingRadioAndArtistThenSavingBuildsPersonalWall() {
        MurDuSonPersoFragment perso = openPersoWall();
        assertEquals(View.VISIBLE, perso.persoView.getVisibility());
        // The first cover of wall 0 supplies a radio that is certainly playing, so choosing it
        // guarantees matching covers on the personal wall.
        MurDuSonBuilder.MurItem onAir = Utils.mdsLoader.getItem(0, 0);

        perso.persoView.performClick();
        idle();
        MurDuSonPersoModificationFragment edit = (MurDuSonPersoModificationFragment) Utils.gotoUtils.getCurrent();
        // Page 0 of the editing pager is the radios tab, where the on-air radio is ticked.
        clickItem((MurDuSonPersoModificationRadiosFragment) page(edit, 0), onAir.radioId);

        MurDuSonPersoModificationArtistesFragment artistes = page(edit, 3);
        ((EditText) activity.findViewById(R.id.main_recherche_filter)).setText("Lina");
        assertTrue(waitFor(() -> artistes.artisteListView.getVisibility() == View.VISIBLE));
        ListView list = artistes.artisteListView;
        ((ToggleButton) list.getAdapter().getView(0, null, list).findViewById(R.id.mdsperso_artist_search_toggle)).setChecked(true);
        String idArtiste = artistes.artistes.get(0).getIdArtiste();
        assertEquals(Arrays.asList(idArtiste), artistes.getFilteredIds());

        // Enregistrer only asks for confirmation; the favourites reach Utils.config once oui is
        // clicked.
        edit.getView().findViewById(R.id.mdsperso_bouton_enregistrer).performClick();
        edit.getView().findViewById(R.id.confirmation_oui).performClick();
        assertEquals(Arrays.asList(onAir.radioId), Utils.config.getRadiosFavoritesIds());
        assertEquals(Arrays.asList(idArtiste), Utils.config.getArtistesFavorisIds());

        // Back on the walls, the personal wall is built from the stand-in's covers with the new criteria.
        assertTrue(waitFor(() -> Utils.gotoUtils.getCurrent() instanceof MurDuSonPagerFragment
                && Utils.mdsLoader.getPersoSize() > 0));
        // Each personal index i maps to row i / nbCols and column i % nbCols. For example, with 3
        // columns, index 4 is row 1, column 1. Every cover must come from the chosen radio or
        // carry the chosen artist's criterion.
        for (int i = 0; i < Utils.mdsLoader.getPersoSize(); i++) {
            MurDuSonBuilder.MurItem item = Utils.mdsLoader.getPersoItem(i / Utils.mdsLoader.getNbCols(), i % Utils.mdsLoader.getNbCols());
            assertTrue(onAir.radioId.equals(item.radioId) || idArtiste.equals(item.critereMDSP.getMdspId()));
        }

        // Deleting the wall without keeping the favourites drops its covers at once: back on the
        // walls, the invitation shows instead of the old covers.
        perso = openPersoWall();
        perso.getView().findViewById(R.id.mds_perso_modifier).performClick();
        idle();
        edit = (MurDuSonPersoModificationFragment) Utils.gotoUtils.getCurrent();
        // Supprimer asks twice: oui confirms the deletion, then non answers the second question,
        // so the favourites are not kept. The personal size is already 0 without any wait.
        edit.getView().findViewById(R.id.mdsperso_bouton_supprimer).performClick();
        edit.getView().findViewById(R.id.confirmation_oui).performClick();
        edit.getView().findViewById(R.id.confirmation_non).performClick();
        assertEquals(0, Utils.mdsLoader.getPersoSize());
        MurDuSonPersoFragment emptied = openPersoWall();
        // A visible persoView is the invitation shown when the personal wall has no covers.
        assertTrue(waitFor(() -> emptied.persoView.getVisibility() == View.VISIBLE));
    }

    /** Loads of the walls the stand-in answered. */
    private int loads() {
        // Counts the server's recorded hits whose path contains "/murduson", one for each wall
        // load.
        return (int) server.getHits().stream().filter(h -> h.contains("/murduson")).count();
    }

    @Test
    public void deletingButKeepingFavouritesShowsInvitationAndKeepsThem() {
        MurDuSonPersoFragment perso = openPersoWall();
        // Favourites and the initialised flag are set directly in the config, so the loader builds
        // a personal wall without going through the editing screen.
        List<String> radios = Arrays.asList(Utils.mdsLoader.getItem(0, 0).radioId);
        Utils.config.setRadioFavoritesIds(radios);
        Utils.config.setMdspInitialized(true);
        assertTrue(waitFor(() -> Utils.mdsLoader.getPersoSize() > 0));
        perso.getView().findViewById(R.id.mds_perso_modifier).performClick();
        idle();
        View edit = Utils.gotoUtils.getCurrent().getView();
        edit.findViewById(R.id.mdsperso_bouton_supprimer).performClick();
        edit.findViewById(R.id.confirmation_oui).performClick();
        // The second oui answers the keep-favourites question with yes.
        edit.findViewById(R.id.confirmation_oui).performClick();

        // The walls loaded again leave the personal one empty, its favourites kept for the next edit.
        MurDuSonPersoFragment kept = openPersoWall();
        // The count is taken after reopening the walls, and the wait needs at least two more wall
        // loads; only then is the empty personal size checked.
        int loads = loads();
        assertTrue(waitFor(() -> loads() >= loads + 2));
        assertEquals(0, Utils.mdsLoader.getPersoSize());
        assertEquals(View.VISIBLE, kept.persoView.getVisibility());
        assertEquals(radios, Utils.config.getRadiosFavoritesIds());
    }

    /** The artists that the editing screen shown lists as chosen. */
    private int chosenArtists() {
        // Idles first so that the navigation back to the editing screen has finished. The current
        // fragment is then assumed to be the modification screen, and its artists tab is read.
        idle();
        MurDuSonPersoModificationFragment edit = (MurDuSonPersoModificationFragment) Utils.gotoUtils.getCurrent();
        return ((MurDuSonPersoModificationArtistesFragment) page(edit, 3)).getFilteredIds().size();
    }

    /**
     * Back to a working editing screen from the import's Enregistrer and oui, from coup d'oeil by
     * the back key, and through it from coup d'oeil's Enregistrer and oui.
     */
    @Test
    public void editingScreenComesBackFromImportAndCoupDoeil() {
        // One artist is already a favourite, so importing one more makes the expected count 2.
        Utils.config.setArtistesFavorisIds(Arrays.asList("art-1"));
        openPersoWall().getView().findViewById(R.id.mds_perso_modifier).performClick();
        idle();
        MurDuSonPersoModificationFragment edit = (MurDuSonPersoModificationFragment) Utils.gotoUtils.getCurrent();
        ((MurDuSonPersoModificationArtistesFragment) page(edit, 3)).getImportView().performClick();
        assertTrue(waitFor(() -> Utils.gotoUtils.getCurrent() instanceof MurDuSonPersoImportArtistesFragment));
        View screen = Utils.gotoUtils.getCurrent().getView();
        ListView list = (ListView) screen.findViewById(R.id.mdsperso_import_list);
        // Clicking the first import row selects that artist for the import.
        list.getAdapter().getView(0, null, list).performClick();
        screen.findViewById(R.id.mdsperso_import_enregistrer).performClick();
        screen.findViewById(R.id.confirmation_oui).performClick();
        assertEquals(2, chosenArtists());

        Utils.gotoUtils.getCurrent().getView().findViewById(R.id.mdsperso_bouton_coupdoeil).performClick();
        idle();
        // Leaving coup d'oeil with the back key must return to an editing screen that still lists
        // both artists.
        activity.onBackPressed();
        assertEquals(2, chosenArtists());

        Utils.gotoUtils.getCurrent().getView().findViewById(R.id.mdsperso_bouton_coupdoeil).performClick();
        idle();
        screen = Utils.gotoUtils.getCurrent().getView();
        // Saving from coup d'oeil goes back to the walls and writes both artists to the config.
        screen.findViewById(R.id.mdsperso_bouton_enregistrer).performClick();
        screen.findViewById(R.id.confirmation_oui).performClick();
        idle();
        assertTrue(Utils.gotoUtils.getCurrent() instanceof MurDuSonPagerFragment);
        assertEquals(2, Utils.config.getArtistesFavorisIds().size());
    }

    @Test
    public void activityDroppedOnTheEditingScreenGoesWithoutException() {
        // The editing fragment is shown on its own, and then the activity is paused, stopped and
        // destroyed. The test passes if the idle that follows throws nothing.
        show(new MurDuSonPersoModificationFragment());
        controller.pause().stop().destroy();
        idle();
    }

    @Test
    public void removingInCoupDoeilRemovesTheCriterion() {
        String radioId = Utils.datas.getRadios().getRadios().get(0).getId();
        // With exactly one favourite radio, the coup d'oeil grid holds one cell.
        Utils.config.setRadioFavoritesIds(Arrays.asList(radioId));
        MurDuSonPersoModificationFragment edit = (MurDuSonPersoModificationFragment) show(new MurDuSonPersoModificationFragment());
        edit.getView().findViewById(R.id.mdsperso_bouton_coupdoeil).performClick();
        idle();
        MurDuSonPersoModificationCoupdoeilFragment coupdoeil = (MurDuSonPersoModificationCoupdoeilFragment) Utils.gotoUtils.getCurrent();
        GridView grid = (GridView) coupdoeil.getView().findViewById(R.id.mdsperso_coupdoeil_grid);
        assertEquals(1, grid.getAdapter().getCount());

        // A long click asks to remove the cell. Oui removes it from the grid, from the config
        // favourites and from the Datas personal favourites together.
        grid.getAdapter().getView(0, null, grid).performLongClick();
        coupdoeil.getView().findViewById(R.id.confirmation_oui).performClick();
        assertEquals(0, grid.getAdapter().getCount());
        assertFalse(Utils.config.getRadiosFavoritesIds().contains(radioId));
        assertFalse(Utils.datas.getMdsPersoFavoris().containsRadioId(radioId));
    }

    @Test
    public void artistSearchWithNoResultShowsItsMessage() {
        MurDuSonPersoModificationFragment edit = (MurDuSonPersoModificationFragment) show(new MurDuSonPersoModificationFragment());
        MurDuSonPersoModificationArtistesFragment artistes = page(edit, 3);
        // With no criteria chosen, the import's request to "/artistes/sonorite" returns nothing,
        // and the toast carries the no-result string. The hit check shows that the request was
        // made.
        artistes.getImportView().performClick();
        assertTrue(waitFor(() -> activity.getString(R.string.mdsperso_artiste_import_aucunresultat)
                .equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(hit("/artistes/sonorite"));
    }
}
