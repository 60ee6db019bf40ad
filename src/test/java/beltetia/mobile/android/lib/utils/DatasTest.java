package beltetia.mobile.android.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.location.Location;

import com.squareup.otto.Subscribe;

import beltetia.mobile.android.lib.AppTestBase;
import beltetia.mobile.android.lib.datas.MurDuSon;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.datas.RadioSociale;
import beltetia.mobile.android.lib.datas.artiste.Artiste;
import beltetia.mobile.android.lib.events.GeolocChangedEvent;
import beltetia.mobile.android.lib.events.artistes.ArtisteLoadedEvent;
import beltetia.mobile.android.lib.events.artistes.ArtisteTitresLoadedEvent;
import beltetia.mobile.android.lib.events.artistes.SonoriteArtistesLoadedEvent;
import beltetia.mobile.android.lib.ws.parsers.FrequenceParser;
import beltetia.mobile.android.lib.ws.parsers.IndesRadiosParser;
import beltetia.mobile.android.lib.ws.parsers.RadiosParser;

/**
 * Datas (as MainActivity created it) against the stand-in web service, through Http and the real
 * parsers.
 */
public class DatasTest extends AppTestBase {

    private final List<Object> loaded = new ArrayList<Object>();

    @Subscribe
    public void onArtiste(ArtisteLoadedEvent event) {
        loaded.add(event.getArtiste());
    }

    @Subscribe
    public void onTitres(ArtisteTitresLoadedEvent event) {
        loaded.add(event.getArtisteTitres());
    }

    @Subscribe
    public void onSonorite(SonoriteArtistesLoadedEvent event) {
        loaded.add(event.getListeArtistesSonorite());
    }

    @Test
    public void loadsEachFamilyFromTheStandIn() throws Exception {
        Datas datas = Utils.datas;
        // radios and web radios, by id, their themes and the ambiances
        assertFalse(datas.getRadios().getRadios().isEmpty());
        assertFalse(datas.getRadios().getWebRadios().isEmpty());
        Radio radio = datas.getRadios().getRadios().get(0);
        Radio web = datas.getRadios().getWebRadios().get(0);
        assertEquals(radio.getNom(), datas.getRadio(radio.getId()).getNom());
        assertNull(datas.getRadio(web.getId()));
        assertEquals(web.getNom(), datas.getRadioOrWebRadio(web.getId()).getNom());
        assertTrue(datas.getWebRadiosIds(web.getParentRadioId()).contains(web.getId()));
        assertFalse(datas.getThemes().isEmpty());
        String ambianceId = datas.getAmbiances().get(0).getId();
        assertEquals(ambianceId, datas.getAmbiance(ambianceId).getId());
        // about page
        assertNull(datas.getBelteTia());
        assertTrue(datas.updateBelteTia());
        assertNotNull(datas.getBelteTia().getDescription());
        // on air, wall, delayed stream, social feed
        assertNotNull(datas.getMetadatas(radio.getId(), null).getId());
        MurDuSon wall = datas.getMurDuSon(null);
        assertTrue(wall.getItems().length > 0);
        assertNotNull(datas.getMurDuSon(wall));
        assertEquals(radio.getId(), datas.getStreamingDiffere("TEST", radio.getId(), false).getRadioId());
        datas.updateRadioSociale(radio.getId());
        RadioSociale sociale = datas.getRadioSociale(radio.getId());
        assertFalse(sociale.getMessages().isEmpty());
        // artists
        datas.updateTopArtistes();
        String idArtiste = datas.getTopArtistes().get(0).getIdArtiste();
        String nom = datas.getTopArtistes().get(0).getNomArtiste();
        assertTrue(datas.autocompleteArtiste(nom.substring(0, 3)).size() > 0);
        Utils.events.register(this);
        datas.loadArtiste(idArtiste);
        assertEquals(idArtiste, ((Artiste) loaded.get(0)).getIdArtiste());
        datas.updateTitresArtiste(idArtiste);
        assertFalse(((Artiste) loaded.get(1)).getListTopTitres().isEmpty());
        datas.setArtisteFavori(idArtiste, true);
        datas.searchSonoriteArtiste();
        assertFalse(((List<?>) loaded.get(2)).isEmpty());
        // around me and department, from the device's location
        Location location = new Location("network");
        location.setLatitude(48.85);
        location.setLongitude(2.35);
        IndesInit.setLocation(location);
        Utils.events.post(new GeolocChangedEvent());
        assertTrue(waitFor(() -> datas.getDepartement() > 0 && !datas.getRadiosGeoLocalisees().isEmpty()));
        IndesInit.setLocation(null);
        // contents and videos
        assertNotNull(datas.loadFicheUne("une-1").getTitre());
        assertFalse(datas.getYoutubeVideos().getItems().isEmpty());
    }

    @Test
    public void missingRequiredFieldIsTheParsersErrorAndMissingOptionalGivesDefault() throws Exception {
        // The radios answer has no "description" under "data": the about-page parser refuses it.
        try {
            Utils.http.executeLongService(new IndesRadiosParser(), "/radios", null);
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("description"));
        }
        // Wrong answer type.
        try {
            Utils.http.executeLongService(new RadiosParser(), "/indesradios", null);
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("radios"));
        }
        // A radio missing a required field is dropped from the list; a list missing its id fails.
        JSONObject answer = new JSONObject("{\"type\":\"radios\",\"data\":{\"id\":\"n\",\"radios\":[{\"status\":\"actif\",\"id\":\"r\"}]}}");
        assertTrue(new RadiosParser().parse(answer).getRadios().isEmpty());
        answer.getJSONObject("data").remove("id");
        try {
            new RadiosParser().parse(answer);
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("id"));
        }
        assertEquals(-1, new FrequenceParser().parse(new JSONObject("{}")).getDept());
    }

    @Test
    public void favouriteSetThroughDatasSurvivesANewDatas() {
        String id = Utils.datas.getRadios().getRadios().get(0).getId();
        assertFalse(Utils.datas.isRadioFavorite(id));
        Utils.datas.setRadioFavorite(id, true);
        assertTrue(Utils.datas.isRadioFavorite(id));
        Utils.config = new Config(RuntimeEnvironment.getApplication());
        assertTrue(new Datas().isRadioFavorite(id));
        new Datas().setRadioFavorite(id, false);
        assertFalse(new Datas().isRadioFavorite(id));
    }
}
