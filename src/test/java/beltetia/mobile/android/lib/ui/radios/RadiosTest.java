/*
 * Tests the radio catalogue lists, the radio page and its social messages by clicking through the
 * side menu and reading row texts back from the views. The lists are by name, web radios, genre,
 * region, ambiance, favourites, last played and around me. openFromMenu reaches a list; names
 * reads a flat list through its adapter; group finds a section by its label and rows expands it
 * and reads its children. locate and network feed a simulated network location to
 * ShadowLocationManager. Expected names, counts and badges come from the catalogue the test server
 * answers with, and the server's recorded hits show which requests the screens made.
 */
package beltetia.mobile.android.lib.ui.radios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;

import beltetia.mobile.android.lib.AppTestBase;
import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.events.UpdateDerniersTitresEvent;
import beltetia.mobile.android.lib.ui.MainActivity;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.ui.radiosociale.RadioSocialeFragment;
import beltetia.mobile.android.lib.utils.Config;
import beltetia.mobile.android.lib.utils.Datas;
import beltetia.mobile.android.lib.utils.IndesInit;
import beltetia.mobile.android.lib.utils.Utils;

public class RadiosTest extends AppTestBase {

    /**
     * Pausing the radio page ends its 30 s update threads' loop, and the location found is
     * forgotten, so neither reaches a later test.
     */
    @After
    public void pause() throws Exception {
        // Pausing first stops the update threads before the static location is cleared.
        controller.pause();
        // setLocation is private and static, so it is called by reflection with a null receiver.
        // The cast to Location makes invoke receive one null argument instead of a null argument
        // array.
        Method setLocation = IndesInit.class.getDeclaredMethod("setLocation", Location.class);
        setLocation.setAccessible(true);
        setLocation.invoke(null, (Location) null);
    }

    /** The network provider gives this location, and a geolocation starts (IndesInit). */
    private void locate(double latitude, double longitude) {
        // The location is simulated before geoloc starts, so the network provider is enabled and
        // has a fix when IndesInit asks for one.
        network(latitude, longitude);
        IndesInit.geoloc(activity);
    }

    /** The network provider gives this location. */
    private void network(double latitude, double longitude) {
        ShadowLocationManager lm = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled("network", true);
        Location location = new Location("network");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        lm.simulateLocation(location);
    }

    /** Opens the search menu from the side menu, then one of its buttons. */
    private LesIndesFragment openFromMenu(int button) {
        activity.findViewById(R.id.menu_radios).performClick();
        idle();
        View menu = Utils.gotoUtils.getCurrent().getView();
        // Two clicks are needed: the radio button opens the radio search submenu, then the given
        // button opens one list. The current fragment is assumed to be a LesIndesFragment.
        menu.findViewById(R.id.radios_menu_btn_radio).performClick();
        menu.findViewById(button).performClick();
        idle();
        return Utils.gotoUtils.getCurrent();
    }

    private static List<String> names(LesIndesFragment f) {
        ListView list = (ListView) f.getView().findViewById(R.id.radios_list);
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yet reads as empty, which lets waitFor keep polling names until
        // it fills.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.radiositem_txt)).getText().toString());
        }
        return names;
    }

    private static String emptyMessage(LesIndesFragment f) {
        TextView empty = (TextView) f.getView().findViewById(R.id.radios_list_empty);
        // Returns null while the empty view is hidden, so a comparison with the expected message
        // fails until the message shows.
        return empty.getVisibility() == View.VISIBLE ? empty.getText().toString() : null;
    }

    /**
     * Clicking the content header expands the section. Its rows are then read as direct children
     * of the list ViewGroup, not through an adapter.
     */
    private static List<String> rows(View group, int content, int list) {
        group.findViewById(content).performClick();
        ViewGroup rows = (ViewGroup) group.findViewById(list);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.radiositem_txt)).getText().toString());
        }
        return names;
    }

    private static View group(LesIndesFragment f, int groupList, int txt, String label) {
        ViewGroup groups = (ViewGroup) f.getView().findViewById(groupList);
        for (int i = 0; i < groups.getChildCount(); i++) {
            View g = groups.getChildAt(i);
            if (label.equals(((TextView) g.findViewById(txt)).getText().toString())) {
                return g;
            }
        }
        // Fails with the missing label when no section header matches.
        throw new AssertionError("no section " + label);
    }

    @Test
    public void catalogueListsShowStandInRadios() {
        LesIndesFragment f = openFromMenu(R.id.radios_menu_btn_nom);
        // The name list is alphabetical.
        assertEquals(Arrays.asList("Radio Azur", "Radio Bocage", "Radio Cévennes", "Radio Dunes"), names(f));
        // The first tap plays Radio Azur and opens its regional streams, which the last titles strip leaves open
        ListView lv = (ListView) f.getView().findViewById(R.id.radios_list);
        // Clicking the first visible row plays Radio Azur. The wait lasts until the last titles
        // strip appears, and then the row's stream list must also be showing.
        View azur = lv.getChildAt(0);
        lv.performItemClick(azur, 0, 0);
        assertTrue(waitFor(() -> activity.findViewById(R.id.main_histo_titres).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, azur.findViewById(R.id.radiositem_liste_flux).getVisibility());
        activity.onBackPressed();
        idle();
        assertEquals(Arrays.asList("Azur Jazz", "Bocage Live"), names(openFromMenu(R.id.radios_menu_btn_webradio)));

        f = openFromMenu(R.id.radios_menu_btn_genres);
        View jazz = group(f, R.id.radios_regionList, R.id.radiosregions_txt, "Jazz");
        // The genre counter "2" matches the two rows listed once Jazz is expanded.
        assertEquals("2", ((TextView) jazz.findViewById(R.id.radiosregions_cpt)).getText().toString());
        assertEquals(Arrays.asList("Azur Jazz", "Radio Cévennes"), rows(jazz, R.id.radiosregions_content, R.id.radiosregions_list));

        f = openFromMenu(R.id.radios_menu_btn_region);
        View paca = group(f, R.id.radios_regionList, R.id.radiosregions_txt, "Provence-Alpes-Côte d'Azur");
        assertEquals(Arrays.asList("Radio Azur"), rows(paca, R.id.radiosregions_content, R.id.radiosregions_list));
        View bretagne = group(f, R.id.radios_regionList, R.id.radiosregions_txt, "Bretagne");
        bretagne.findViewById(R.id.radiosregions_content).performClick();
        // Bretagne, once expanded, shows its empty view instead of rows.
        assertEquals(View.VISIBLE, bretagne.findViewById(R.id.radiosregions_list_empty).getVisibility());

        f = openFromMenu(R.id.radios_menu_btn_ambiance);
        View energique = group(f, R.id.radios_ambianceList, R.id.radiosambiances_txt, "Énergique");
        assertEquals(Arrays.asList("Bocage Live", "Radio Bocage", "Radio Dunes"),
                rows(energique, R.id.radiosambiances_content, R.id.radiosambiances_list));
    }

    @Test
    public void accentedInitialKeepsTheStarSectionWhereverItSorts() {
        // Radios 1 to 3 are renamed to names beginning with E or É. The sorted list puts Évasion
        // after Europe at position 2, yet its section is still "*", while Radio Dunes at position
        // 3 falls under "R".
        Utils.datas.getRadio("1").setNom("Énergie");
        Utils.datas.getRadio("2").setNom("Europe");
        Utils.datas.getRadio("3").setNom("Évasion");
        LesIndesFragment f = openFromMenu(R.id.radios_menu_btn_nom);
        assertEquals(Arrays.asList("Énergie", "Europe", "Évasion", "Radio Dunes"), names(f));
        SectionIndexer index = (SectionIndexer) ((ListView) f.getView().findViewById(R.id.radios_list)).getAdapter();
        assertEquals("*", index.getSections()[index.getSectionForPosition(2)]);
        assertEquals("R", index.getSections()[index.getSectionForPosition(3)]);
    }

    @Test
    public void personalListsAndTheirEmptyStates() {
        assertEquals(activity.getString(R.string.radios_favoris_empty), emptyMessage(openFromMenu(R.id.radios_menu_btn_favoris)));
        assertEquals(activity.getString(R.string.radios_dernieres_empty), emptyMessage(openFromMenu(R.id.radios_menu_btn_dernieres)));

        // Radios 102 and 3 are marked as favourites, and the list shows exactly those two names.
        Utils.datas.setRadioFavorite("102", true);
        Utils.datas.setRadioFavorite("3", true);
        assertEquals(Arrays.asList("Bocage Live", "Radio Cévennes"), names(openFromMenu(R.id.radios_menu_btn_favoris)));

        // Last played, as the player records them: latest first, not alphabetical
        Utils.config.setLastRadioId("1");
        Utils.config.setLastRadioId("4");
        Utils.config.setLastRadioId("2");
        Utils.config.setLastRadioId("4");
        assertEquals(Arrays.asList("Radio Dunes", "Radio Bocage", "Radio Azur"), names(openFromMenu(R.id.radios_menu_btn_dernieres)));

        // Around me waits for the location: the list fills when the network geolocation ends, with
        // the radios near it
        LesIndesFragment autour = openFromMenu(R.id.radios_menu_btn_geoloc);
        // Until a location is found, the around-me list shows its empty message.
        assertEquals(activity.getString(R.string.radios_autour_empty), emptyMessage(autour));
        // Rennes gives only Radio Bocage, and Marseille gives Radio Azur and Radio Cévennes. Each
        // locate starts a new geolocation, and the same fragment's list is polled until it
        // matches.
        double[][] rennesMarseille = {{48.11, -1.68}, {43.3, 5.37}};
        List<List<String>> near = Arrays.asList(Arrays.asList("Radio Bocage"), Arrays.asList("Radio Azur", "Radio Cévennes"));
        for (int i = 0; i < 2; i++) {
            locate(rennesMarseille[i][0], rennesMarseille[i][1]);
            List<String> expected = near.get(i);
            assertTrue(waitFor(() -> expected.equals(names(autour))));
        }
        // The geolocation request carries the Rennes latitude as a query parameter.
        assertTrue(hit("/radiosgeoloc?lat=48.11"));
    }

    @Test
    public void startWithoutAnswerFillsTheListsOnceTheHostAnswers() throws Exception {
        // The stored host is pointed at a "/hors-service" path, and the activity is destroyed and
        // rebuilt. The app therefore starts against a host that fails, and the catalogue is still
        // null.
        SharedPreferences prefs = activity.getSharedPreferences(Config.PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(Config.KEY_HOST, server.getHost() + "/hors-service").commit();
        controller.pause().stop().destroy();
        // The network location is set before the new activity is built, so geolocation starts with
        // it at launch.
        network(48.11, -1.68);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        assertNull(Utils.datas.getRadios());
        // The location's loads fail, and Datas forgets the location
        Field loadedLocation = Datas.class.getDeclaredField("departementLocation");
        loadedLocation.setAccessible(true);
        assertTrue(waitFor(() -> {
            try {
                return hit("/hors-service/radiosgeoloc") && loadedLocation.get(Utils.datas) == null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));

        // "Par région" reads the catalogue 13 times: one failed load serves them all
        SystemClock.sleep(6000L);
        // Only the hits recorded after this index are searched. Matching the exact path
        // "/hors-service/radios" leaves out the geolocation requests.
        int loads = server.getHits().size();
        openFromMenu(R.id.radios_menu_btn_region);
        assertEquals(1, Collections.frequency(server.getHits().subList(loads, server.getHits().size()), "/hors-service/radios"));

        // The host answers again: the screens opened next load again, "Autour de moi" once its
        // location's loads end
        prefs.edit().putString(Config.KEY_HOST, server.getHost()).commit();
        SystemClock.sleep(6000L);
        LesIndesFragment autour = openFromMenu(R.id.radios_menu_btn_geoloc);
        assertTrue(waitFor(() -> Arrays.asList("Radio Bocage").equals(names(autour))));
        assertEquals(Arrays.asList("Radio Azur", "Radio Bocage", "Radio Cévennes", "Radio Dunes"), names(openFromMenu(R.id.radios_menu_btn_nom)));
        group(openFromMenu(R.id.radios_menu_btn_genres), R.id.radios_regionList, R.id.radiosregions_txt, "Jazz");
        // The YouTube videos also load once the host answers.
        assertFalse(Utils.datas.getYoutubeVideos().getItems().isEmpty());
    }

    @Test
    public void radioPageShowsTitlesMessagesAndArchives() {
        LesIndesFragment list = openFromMenu(R.id.radios_menu_btn_nom);
        ListView lv = (ListView) list.getView().findViewById(R.id.radios_list);
        // The info icon in row 0 (Radio Azur, id 1) opens that radio's page rather than playing
        // it.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.lists_info).performClick();
        idle();
        FicheRadioFragment fiche = (FicheRadioFragment) Utils.gotoUtils.getCurrent();
        View v = fiche.getView();
        ViewGroup archives = (ViewGroup) v.findViewById(R.id.ficheradio_archives);
        // Both the archive rows and the section of associated web radios must appear. The archives
        // request carries rid=1.
        assertTrue(waitFor(() -> archives.getChildCount() > 0 && v.findViewById(R.id.ficheradio_associees).getVisibility() == View.VISIBLE));
        assertTrue(hit("/archives?rid=1"));
        assertEquals("Le soleil en musique", ((TextView) v.findViewById(R.id.ficheradio_slogan)).getText().toString());
        assertEquals("Radio Azur", ((TextView) activity.findViewById(R.id.main_title)).getText().toString());
        assertTrue(v.findViewById(R.id.ficheradio_meteo).isSelected());
        assertEquals(activity.getString(R.string.ficheradio_webradios_associees),
                ((TextView) v.findViewById(R.id.ficheradio_associees_titre)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.ficheradio_archives_error).getVisibility());
        // The social thread's update shows the unread messages' badge
        assertTrue(waitFor(() -> v.findViewById(R.id.ficheradio_badge).getVisibility() == View.VISIBLE));
        // The badge shows the unread count of 2 for Radio Azur.
        assertEquals("2", ((TextView) v.findViewById(R.id.ficheradio_badge)).getText().toString());

        // The titles thread's event reloads the last titles
        int before = server.getHits().size();
        Utils.events.post(new UpdateDerniersTitresEvent(false));
        idle();
        assertTrue(waitFor(() -> server.getHits().subList(before, server.getHits().size()).contains("/archives?rid=1")));

        // The favourite button on the page marks radio 1 as a favourite in Datas.
        v.findViewById(R.id.ficheradio_favori).performClick();
        assertTrue(Utils.datas.isRadioFavorite("1"));

        v.findViewById(R.id.ficheradio_sociale).performClick();
        idle();
        RadioSocialeFragment sociale = (RadioSocialeFragment) Utils.gotoUtils.getCurrent();
        ListView messages = (ListView) sociale.getView().findViewById(R.id.radio_sociale_list);
        // header + the twitter and facebook messages (the unknown network is dropped)
        assertTrue(waitFor(() -> messages.getAdapter().getCount() == 3));
        View tweet = messages.getAdapter().getView(1, null, messages);
        assertEquals("@radioazur", ((TextView) tweet.findViewById(R.id.message_social_author_id)).getText().toString());

        // The next radio page opened gets its own messages' badge
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.lists_info).performClick();
        idle();
        View bocage = Utils.gotoUtils.getCurrent().getView();
        assertTrue(waitFor(() -> bocage.findViewById(R.id.ficheradio_badge).getVisibility() == View.VISIBLE));
        assertEquals("1", ((TextView) bocage.findViewById(R.id.ficheradio_badge)).getText().toString());
    }

    @Test
    public void failedOrEmptyAnswersShowTheErrorState() {
        // Radio id 999 gets a failed or empty archives answer. The error view shows, the archive
        // list is gone and the loader ends hidden.
        FicheRadioFragment.openFicheRadio("999");
        idle();
        View v = Utils.gotoUtils.getCurrent().getView();
        assertTrue(waitFor(() -> v.findViewById(R.id.ficheradio_archives_error).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, v.findViewById(R.id.ficheradio_archives).getVisibility());
        assertTrue(waitFor(() -> v.findViewById(R.id.ficheradio_archives_loader).getVisibility() == View.GONE));

        // Radio Cévennes has no social feed: the service's error message is shown
        Utils.gotoUtils.goTo(RadioSocialeFragment.newInstance("3"), true);
        idle();
        TextView erreur = (TextView) Utils.gotoUtils.getCurrent().getView().findViewById(R.id.radio_sociale_erreur);
        assertTrue(waitFor(() -> erreur.getVisibility() == View.VISIBLE));
        assertEquals("Aucun message pour cette radio", erreur.getText().toString());
    }
}
