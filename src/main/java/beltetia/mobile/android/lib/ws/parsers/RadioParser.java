/*
 * Turns one radio JSON object into a Radio, or returns null when status is not actif, and isValid
 * returns false for that null. It reads identity and social fields and the national stream through
 * FluxParser(null). Department streams go through a FluxParser seeded with that national stream,
 * and themes, ambiances and frequencies go through their own parsers. As a side effect, parsing
 * registers genres through Genre.addGenre and themes in Utils.datas.
 */
package beltetia.mobile.android.lib.ws.parsers;

import java.util.ArrayList;

import beltetia.mobile.android.lib.datas.Flux;
import beltetia.mobile.android.lib.datas.Genre;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.datas.ThemeListe;
import beltetia.mobile.android.lib.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadioParser extends Parser<Radio> {

    @Override
    protected boolean isValid(Radio object)
    {
        if(object != null)
            return true;
        return false;
    }

    @Override
    public Radio parse(JSONObject object) throws Exception {

        // Les radios inactives sont ignorées
        if(!"actif".equals(getString(object, "status", true))) {
            return null;
        }

        Radio radio = new Radio();
        radio.setId(getString(object, "id", true));
        radio.setNom(getString(object, "nom", true));
        radio.setLogoId(getString(object, "logoId", true));
        radio.setSlogan(getString(object, "slogan", true));
        radio.setDescription(getString(object, "description", true));

        // This must run before the department streams are parsed, because their parser falls back
        // on this national stream's URLs; getJSONObject throws when fluxNational is missing.
        Flux nat = new FluxParser(null).parse(object.getJSONObject("fluxNational"));
        radio.setFluxNational(nat);

        radio.setUrlFacebook(getString(object, "urlFacebook", false));
        radio.setUrlSite(getString(object, "urlSite", false));
        radio.setUrlTwitter(getString(object, "urlTwitter", false));
        radio.setMiseEnAvant(getBoolean(object, "miseEnAvant", false, false));

        radio.setEstat(getString(object, "estat", false));

        // Genres start as an empty list, so getGenres() is not null even when there is no genres
        // key.
        radio.setGenres(new ArrayList<Genre>());
        if (object.has("genres")) {
            JSONArray genres = object.getJSONArray("genres");
            for (int i = 0; i < genres.length(); i++) {
                JSONObject genre = genres.getJSONObject(i);
                // Every genre is registered globally, including those with a blank code that are
                // not kept on the radio.
                Genre.addGenre(genre);

                String code = genre.getString("code");
                String nom = genre.getString("libelle");
                if(code != null && code.trim().length() > 0) {
                    radio.getGenres().add(new Genre(code, nom));
                }
            }
        }

        // Récupération de la liste des flux départementaux
        radio.setFluxDepartementaux(new FluxParser(radio.getFluxNational()).getList(object,
                "fluxDepartementaux", false, true));


        radio.setThemes(new ThemeListeParser().getList(object, "themes", false, true));
        for (ThemeListe theme : radio.getThemes()) {
            Utils.datas.addTheme(theme);
        }

        radio.setAmbiances(new AmbianceListeParser().getList(object, "ambiances", false, true));

        radio.setFrequences(new FrequenceParser().getList(object, "frequences", false, true));
        radio.setFlashInfos(getBoolean(object, "hasFlashInfos", false, false));
        radio.setFlashMeteo(getBoolean(object, "hasFlashMeteo", false, false));

		// When nomEstat is absent, the radio's nom is passed as the fallback.
		radio.setIdentifiant(getString(object, "nomEstat", radio.getNom()));

        radio.setWebRadio("webradio".equals(getString(object, "type", true)));
        // parentRadioId is read only for webradios, and other radios keep the default value.
        if(radio.isWebRadio()) {
            radio.setParentRadioId(getString(object, "parentRadioId", true));
        }

        new DepartementFavoriParser().getList(object, "departementsFavoris", false, false);

        // Both permissions default to true when their keys are absent.
        radio.setRetournementAutorise(getBoolean(object, "retournementPochetteAutorise", true, false));
        radio.setFicheAutorisee(getBoolean(object, "ficheRadioAutorisee", true, false));

        // The three metadata overrides default to null when their keys are absent.
        radio.setForceMetasArtist(getString(object, "forceMetasArtist", null));
        radio.setForceMetasTitle(getString(object, "forceMetasTitle", null));
        radio.setForceMetasCover(getString(object, "forceMetasCoverId", null));

        radio.setRadioSociale(getBoolean(object, "radioSociale", false, false));

        return radio;
    }
}
