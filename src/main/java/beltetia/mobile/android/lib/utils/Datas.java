package beltetia.mobile.android.lib.utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

import android.location.Location;
import android.os.SystemClock;
import android.util.Log;

import com.squareup.otto.Subscribe;

import beltetia.mobile.android.lib.datas.Ambiance;
import beltetia.mobile.android.lib.datas.Ambiances;
import beltetia.mobile.android.lib.datas.FicheUne;
import beltetia.mobile.android.lib.datas.IndesRadios;
import beltetia.mobile.android.lib.datas.LienAchat;
import beltetia.mobile.android.lib.datas.MdsPersoFavoris;
import beltetia.mobile.android.lib.datas.Metadatas;
import beltetia.mobile.android.lib.datas.MurDuSon;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.datas.RadioSociale;
import beltetia.mobile.android.lib.datas.Radios;
import beltetia.mobile.android.lib.datas.StreamingDiffere;
import beltetia.mobile.android.lib.datas.ThemeListe;
import beltetia.mobile.android.lib.datas.YoutubeVideoResponse;
import beltetia.mobile.android.lib.datas.artiste.Artiste;
import beltetia.mobile.android.lib.datas.artiste.ArtisteListe;
import beltetia.mobile.android.lib.datas.artiste.ReponseArtiste;
import beltetia.mobile.android.lib.datas.artiste.ReponseListeArtiste;
import beltetia.mobile.android.lib.datas.artiste.ReponseSonoriteArtiste;
import beltetia.mobile.android.lib.events.GeolocChangedEvent;
import beltetia.mobile.android.lib.events.UpdateRadioEvent;
import beltetia.mobile.android.lib.events.artistes.ArtisteLoadFailEvent;
import beltetia.mobile.android.lib.events.artistes.ArtisteLoadedEvent;
import beltetia.mobile.android.lib.events.artistes.ArtisteTitresLoadedEvent;
import beltetia.mobile.android.lib.events.artistes.SonoriteArtistesLoadedEvent;
import beltetia.mobile.android.lib.player.IPlayerMetadatas;
import beltetia.mobile.android.lib.player.impl.MetadatasUpdateThread;
import beltetia.mobile.android.lib.ws.parsers.AmbiancesParser;
import beltetia.mobile.android.lib.ws.parsers.DeptParser;
import beltetia.mobile.android.lib.ws.parsers.IndesRadiosParser;
import beltetia.mobile.android.lib.ws.parsers.LienAchatParser;
import beltetia.mobile.android.lib.ws.parsers.MetadatasParser;
import beltetia.mobile.android.lib.ws.parsers.MurDuSonParser;
import beltetia.mobile.android.lib.ws.parsers.Parser;
import beltetia.mobile.android.lib.ws.parsers.RadioSocialeParser;
import beltetia.mobile.android.lib.ws.parsers.RadiosParser;
import beltetia.mobile.android.lib.ws.parsers.StreamingDiffereParser;

/**
 * The app's data (Utils.datas): loads each family from the web service through Utils.http and
 * the parsers, and keeps what it loaded. Favourites are kept in Utils.config.
 */
public class Datas {

    private static final String TAG = LogUtils.getLogTag(Datas.class);

    /** A delayed-stream answer is reused for this long. */
    private static final long STREAMING_DIFFERE_VALIDITE = 60 * 1000L;

    /** A failed load of the catalogue, ambiances or videos serves the reads of this long after it. */
    private static final long NOUVEL_ESSAI_APRES = 5 * 1000L;

    /** When the last failed load of the catalogue, ambiances or videos ended. */
    private volatile long finEchec;

    /**
     * One mapper is shared by every JsonParser. The static block configures it before any use.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    static {
        // Fields that the response classes do not declare are ignored instead of failing the
        // parse.
        MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    private final Chargement<Radios> radios = new Chargement<Radios>(new RadiosParser(), "/radios");

    private final Chargement<Ambiances> ambiances = new Chargement<Ambiances>(new AmbiancesParser(), "/ambiances");

    private final List<ThemeListe> themes = new ArrayList<ThemeListe>();

    private IndesRadios belteTia;

    private List<ArtisteListe> topArtistes;

    private final Map<String, Artiste> artistes = new HashMap<String, Artiste>();

    private final Map<String, ArtisteListe> artistesListe = new HashMap<String, ArtisteListe>();

    private final Map<String, LienAchat> liensAchat = new HashMap<String, LienAchat>();

    private final Map<String, RadioSociale> radiosSociales = new HashMap<String, RadioSociale>();

    private final Map<String, StreamingDiffere> streamingsDifferes = new HashMap<String, StreamingDiffere>();

    private MdsPersoFavoris mdsPersoFavoris;

    private List<String> radiosFavorites;

    /**
     * Compared by reference. It is written from the loading thread too, hence volatile.
     */
    private volatile Location departementLocation;

    /**
     * This stays 0 until the first successful load. A failed load keeps the previous value.
     */
    private int departement;

    private List<String> radiosGeoLocalisees = new ArrayList<String>();

    private final Chargement<YoutubeVideoResponse> youtubeVideos = new Chargement<YoutubeVideoResponse>(
            new JsonParser<YoutubeVideoResponse>(YoutubeVideoResponse.class), "/youtube");

    /**
     * What the screens read on the main thread (catalogue, ambiances, videos), loaded on a
     * background thread: started by init, and again by a getter once the last failed load of any
     * of them ended more than NOUVEL_ESSAI_APRES before. The getter waits for a load it started or
     * that is running, so it never calls the web service on its thread.
     */
    private class Chargement<T> {
        private final Parser<T> parser;
        private final String path;
        /**
         * Written by the load thread and read under the monitor in demarrer, hence volatile. Once
         * set, it is never cleared.
         */
        private volatile T valeur;
        private Thread thread;

        Chargement(Parser<T> parser, String path) {
            this.parser = parser;
            this.path = path;
        }

        /** Starts the load unless it is running, has succeeded or failed a moment ago. */
        synchronized Thread demarrer() {
            // A load starts only when nothing has been loaded and either none ever started or the
            // last one has ended and the last failure is over 5 s old. For example, after a
            // failure at 100 000 ms, a read at 103 000 returns null and a read at 106 000 starts a
            // new load.
            if (valeur == null && (thread == null
                    || !thread.isAlive() && SystemClock.elapsedRealtime() - finEchec > NOUVEL_ESSAI_APRES)) {
                thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            // A null answer leaves valeur null without setting finEchec, so the
                            // next read starts again at once.
                            valeur = Utils.http.executeLongService(parser, path, null);
                        } catch (Exception e) {
                            Log.e(TAG, "Echec de chargement de " + path, e);
                            finEchec = SystemClock.elapsedRealtime();
                        }
                    }
                };
                thread.start();
            }
            // This is never null: valeur is only set by a thread started here.
            return thread;
        }

        /** What was loaded, once the load has ended; null when it failed. */
        T get() {
            try {
                // The caller blocks until the load ends. Joining a thread that has already ended
                // returns at once.
                demarrer().join();
            } catch (InterruptedException e) {
            }
            return valeur;
        }
    }

    /**
     * Start of the app (IndesInit): loads the catalogue, the ambiances and the videos on
     * background threads, and the location's answers each time the location changes.
     */
    public void init() {
        // This registers for GeolocChangedEvent, including the ones this class posts itself.
        Utils.events.register(this);
        radios.demarrer();
        ambiances.demarrer();
        youtubeVideos.demarrer();
    }

    /* ---- radios ---- */

    /**
     * The catalogue loaded at start; null when it could not be loaded.
     */
    public Radios getRadios() {
        return radios.get();
    }

    /**
     * A standard radio (not a web radio) by id, or null.
     */
    public Radio getRadio(String id) {
        Radios r = getRadios();
        return r == null ? null : find(r.getRadios(), id);
    }

    public Radio getRadioOrWebRadio(String id) {
        Radios r = getRadios();
        if (r == null) {
            return null;
        }
        Radio radio = find(r.getRadios(), id);
        // Standard radios are searched first, so an id present in both lists gives the standard
        // radio.
        return radio != null ? radio : find(r.getWebRadios(), id);
    }

    /**
     * Ids of the web radios whose parent is the given radio.
     */
    public List<String> getWebRadiosIds(String parentRadioId) {
        List<String> ids = new ArrayList<String>();
        Radios r = getRadios();
        // An empty list, not null, is returned when the catalogue is not loaded or there is no
        // parent.
        if (r != null && parentRadioId != null) {
            for (Radio web : r.getWebRadios()) {
                if (parentRadioId.equals(web.getParentRadioId())) {
                    ids.add(web.getId());
                }
            }
        }
        return ids;
    }

    private static Radio find(List<Radio> list, String id) {
        if (id != null) {
            for (Radio radio : list) {
                if (id.equals(radio.getId())) {
                    return radio;
                }
            }
        }
        return null;
    }

    /* ---- ambiances and themes ---- */

    public List<Ambiance> getAmbiances() {
        Ambiances a = ambiances.get();
        // An empty list is returned when the load failed.
        return a == null ? new ArrayList<Ambiance>() : a.getAmbiances();
    }

    public Ambiance getAmbiance(String id) {
        for (Ambiance ambiance : getAmbiances()) {
            if (ambiance.getId().equals(id)) {
                return ambiance;
            }
        }
        return null;
    }

    /**
     * Records a theme met on a radio; each code is kept once.
     */
    public void addTheme(ThemeListe theme) {
        synchronized (themes) {
            // The first theme recorded for a code wins; later ones with the same code are dropped.
            for (ThemeListe t : themes) {
                if (t.getCode().equals(theme.getCode())) {
                    return;
                }
            }
            themes.add(theme);
        }
    }

    public List<ThemeListe> getThemes() {
        // This call only waits for the catalogue load before the copy; its result is unused.
        getRadios();
        synchronized (themes) {
            // A copy is returned so callers can iterate without holding the lock.
            return new ArrayList<ThemeListe>(themes);
        }
    }

    /* ---- location ---- */

    private static String locationQuery(Location location) {
        // For example, 48.85 and 2.35 give "lat=48.85&lon=2.35".
        return "lat=" + location.getLatitude() + "&lon=" + location.getLongitude();
    }

    /**
     * The location changed (IndesInit): loads its department and the radios around it on a
     * background thread, then posts a GeolocChangedEvent for the screens that show them. A
     * location whose loads failed is loaded again at the next event or read of its answers.
     */
    @Subscribe
    public void onGeolocChanged(GeolocChangedEvent event) {
        final Location location = IndesInit.getLocation();
        // The comparison is by reference: each Location object is loaded once. This also stops the
        // GeolocChangedEvent posted below, which this object receives too, from starting the loads
        // again. The event argument itself is unused.
        if (location == null || location == departementLocation) {
            return;
        }
        // The location is marked before the thread starts, so a repeated event does not start a
        // second load.
        departementLocation = location;
        new Thread() {
            @Override
            public void run() {
                boolean ok = true;
                try {
                    // A non-numeric answer fails in parseInt and counts as a failed load.
                    departement = Integer.parseInt(Utils.http.executeLongService(new DeptParser(), "/departement", locationQuery(location)));
                } catch (Exception e) {
                    Log.e(TAG, "Echec de recuperation du departement", e);
                    ok = false;
                }
                try {
                    // The list is replaced whole rather than changed in place, so a reader holds
                    // either the old list or the new one.
                    radiosGeoLocalisees = Utils.http.executeLongService(new Parser<List<String>>() {
                        @Override
                        public List<String> parse(JSONObject object) throws Exception {
                            ensure(object, "data");
                            return getStringList(object.getJSONObject("data"), "radios", true, false);
                        }
                    }, "/radiosgeoloc", locationQuery(location));
                } catch (Exception e) {
                    Log.e(TAG, "Echec de recuperation des radios autour de moi", e);
                    ok = false;
                }
                if (ok) {
                    Utils.events.post(new GeolocChangedEvent());
                } else if (departementLocation == location) {
                    departementLocation = null;
                }
            }
        }.start();
    }

    /**
     * The department of the device's location (IndesInit) as loaded when it changed, or 0 while
     * it is unknown.
     */
    public int getDepartement() {
        return departement;
    }

    /**
     * Ids of the radios around the location as loaded when it changed, nearest first; empty
     * without a location. When the location's loads failed, they start again without waiting.
     */
    public List<String> getRadiosGeoLocalisees() {
        // null is passed because onGeolocChanged reads the location from IndesInit. It returns at
        // once when that location is already loaded or loading.
        onGeolocChanged(null);
        return radiosGeoLocalisees;
    }

    /* ---- about page ---- */

    public IndesRadios getBelteTia() {
        return belteTia;
    }

    public boolean updateBelteTia() {
        try {
            belteTia = Utils.http.executeLongService(new IndesRadiosParser(), "/indesradios", null);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Echec de chargement de la page a propos", e);
            return false;
        }
    }

    /* ---- titles on air, wall, purchase links, delayed stream, social ---- */

    public Metadatas getMetadatas(String radioId, String previousId) throws Exception {
        return Utils.http.executeLongService(new MetadatasParser(), "/metadatas",
                "rid=" + encode(radioId) + (previousId != null ? "&id=" + encode(previousId) : ""));
    }

    /**
     * The wall, as a delta on the previous one when there is one; null on failure.
     */
    public MurDuSon getMurDuSon(MurDuSon previous) {
        try {
            return Utils.http.executeLongService(new MurDuSonParser(previous), "/murduson",
                    previous != null ? "id=" + encode(previous.getId()) : null);
        } catch (Exception e) {
            Log.e(TAG, "Echec de chargement du mur du son", e);
            return null;
        }
    }

    /**
     * The purchase link of a cover, kept once loaded; null when there is none.
     */
    public LienAchat getLienAchat(String coverId) {
        synchronized (liensAchat) {
            // containsKey also matches a stored null, so a cover with no link is not asked for
            // again.
            if (liensAchat.containsKey(coverId)) {
                return liensAchat.get(coverId);
            }
        }
        // The lock is released during the request, so two threads may load the same cover; the
        // last put wins.
        try {
            LienAchat lien = Utils.http.executeLongService(new LienAchatParser(), "/lienachat", "coverId=" + encode(coverId));
            synchronized (liensAchat) {
                liensAchat.put(coverId, lien);
            }
            return lien;
        } catch (Exception e) {
            Log.e(TAG, "Echec de chargement du lien d'achat de " + coverId, e);
            // Failures are not stored, so the next call asks again.
            return null;
        }
    }

    /**
     * Loads the purchase link of the cover playing now.
     */
    public void updateLienAchat() {
        if (Utils.player != null && Utils.player.getMetadatas() != null && Utils.player.getMetadatas().getCoverId() != null) {
            getLienAchat(Utils.player.getMetadatas().getCoverId());
        }
    }

    /**
     * The delayed-stream data of a radio; an answer younger than a minute is reused unless
     * forced.
     */
    public StreamingDiffere getStreamingDiffere(String purpose, String radioId, boolean force) {
        synchronized (streamingsDifferes) {
            StreamingDiffere sd = streamingsDifferes.get(radioId);
            // For example, an answer created 30 s ago is reused. force always reloads and replaces
            // the stored answer.
            if (!force && sd != null && System.currentTimeMillis() - sd.getCreated() < STREAMING_DIFFERE_VALIDITE) {
                return sd;
            }
        }
        Log.d(TAG, "Streaming differe " + purpose + " pour " + radioId);
        StreamingDiffere sd;
        try {
            sd = Utils.http.executeLongService(new StreamingDiffereParser(), "/streamingdiffere", "rid=" + encode(radioId));
        } catch (Exception e) {
            Log.e(TAG, "Echec de chargement du streaming differe de " + radioId, e);
            // A failure returns null and leaves any older stored answer in place.
            return null;
        }
        synchronized (streamingsDifferes) {
            streamingsDifferes.put(radioId, sd);
        }
        return sd;
    }

    public void updateRadioSociale(String radioId) {
        try {
            RadioSociale sociale = Utils.http.executeLongService(new RadioSocialeParser(), "/radiosociale", "rid=" + encode(radioId));
            synchronized (radiosSociales) {
                radiosSociales.put(radioId, sociale);
            }
        } catch (Exception e) {
            Log.e(TAG, "Echec de chargement de la radio sociale " + radioId, e);
        }
        // The social screens and the radio page's badge read the new state
        Utils.events.post(new UpdateRadioEvent());
    }

    /**
     * The social feed of a radio as last loaded by updateRadioSociale, or null.
     */
    public RadioSociale getRadioSociale(String radioId) {
        synchronized (radiosSociales) {
            return radiosSociales.get(radioId);
        }
    }

    /* ---- artists ---- */

    public List<ArtisteListe> getTopArtistes() {
        return topArtistes;
    }

    public void updateTopArtistes() {
        try {
            // On failure, the previous list (or null) is kept.
            topArtistes = Utils.http.executeLongService(new JsonParser<ReponseListeArtiste>(ReponseListeArtiste.class), "/artistes/top", null).getData();
        } catch (Exception e) {
            Log.e(TAG, "Echec de chargement du top artistes", e);
        }
    }

    /**
     * Artists whose name matches the text; null on failure.
     */
    public List<ArtisteListe> autocompleteArtiste(String text) {
        try {
            return Utils.http.executeLongService(new JsonParser<ReponseListeArtiste>(ReponseListeArtiste.class), "/artistes/autocomplete", "q=" + encode(text)).getData();
        } catch (Exception e) {
            Log.e(TAG, "Echec de l'autocompletion artiste", e);
            return null;
        }
    }

    /**
     * Looks for artists that sound like the favourite ones and posts them in a
     * SonoriteArtistesLoadedEvent (null list on failure).
     */
    public void searchSonoriteArtiste() {
        List<ArtisteListe> list = null;
        try {
            StringBuilder ids = new StringBuilder();
            // Ids are comma-joined, e.g. "12,34", and sent as one parameter, "12%2C34".
            for (String id : getMdsPersoFavoris().getArtistesFavorisIds()) {
                ids.append(ids.length() > 0 ? "," : "").append(id);
            }
            list = Utils.http.executeLongService(new JsonParser<ReponseSonoriteArtiste>(ReponseSonoriteArtiste.class), "/artistes/sonorite", "ids=" + encode(ids.toString())).getData().getArtistes();
        } catch (Exception e) {
            Log.e(TAG, "Echec de la recherche par sonorite", e);
        }
        // This is posted on failure too, with a null list.
        Utils.events.post(new SonoriteArtistesLoadedEvent(list));
    }

    /** An artist kept by addArtisteToCache, or null. */
    public ArtisteListe getArtisteListe(String idArtiste) {
        synchronized (artistesListe) {
            return artistesListe.get(idArtiste);
        }
    }

    public void addArtisteToCache(ArtisteListe artiste) {
        synchronized (artistesListe) {
            artistesListe.put(artiste.getIdArtiste(), artiste);
        }
    }

    /**
     * Loads an artist (kept once loaded) and posts ArtisteLoadedEvent, or ArtisteLoadFailEvent.
     */
    public void loadArtiste(String idArtiste) {
        // The player loads each artist it plays: only a page's request makes its artist the current one.
        if (!(Thread.currentThread() instanceof MetadatasUpdateThread)) {
            currentArtisteId = idArtiste;
        }
        fetchArtiste(idArtiste);
    }

    private void fetchArtiste(String idArtiste) {
        Artiste artiste;
        // The device's location, when known, gives the artist's nearest concert: the artists kept
        // are loaded again once it changes
        Location location = IndesInit.getLocation();
        synchronized (artistes) {
            // The comparison is by reference, so a new Location object, even with the same
            // coordinates, empties the kept artists.
            if (location != artistesLocation) {
                artistes.clear();
                artistesLocation = location;
            }
            artiste = artistes.get(idArtiste);
        }
        // The lock is released during the request, so two loads of the same id may both run.
        if (artiste == null) {
            try {
                artiste = Utils.http.executeLongService(new JsonParser<ReponseArtiste>(ReponseArtiste.class), "/artiste", "id=" + encode(idArtiste)
                        + (location != null ? "&" + locationQuery(location) : "")).getData();
            } catch (Exception e) {
                Log.e(TAG, "Echec de chargement de l'artiste " + idArtiste, e);
            }
        }
        if (artiste == null) {
            // Failures are not stored, so the next call loads again.
            Utils.events.post(new ArtisteLoadFailEvent(idArtiste));
            return;
        }
        synchronized (artistes) {
            artistes.put(idArtiste, artiste);
        }
        Utils.events.post(new ArtisteLoadedEvent(artiste));
    }

    /** The artist last asked for by a page (the artist page open), read by loadCurrentArtiste. */
    private String currentArtisteId;

    /** The location the artists kept were loaded at. */
    private Location artistesLocation;

    /**
     * Loads again the artist last asked for by a page (its concerts agenda) and the artist of the
     * title playing now (the super cover): each listener takes its own.
     */
    public void loadCurrentArtiste() {
        String page = currentArtisteId;
        if (page != null) {
            fetchArtiste(page);
        }
        IPlayerMetadatas metas = Utils.player == null ? null : Utils.player.getMetadatas();
        // The playing artist is loaded only if it differs from the page's, so one id is not loaded
        // twice here.
        if (metas != null && metas.getIdArtiste() != null && !metas.getIdArtiste().equals(page)) {
            fetchArtiste(metas.getIdArtiste());
        }
    }

    /**
     * Loads an artist's titles (on air and top) and posts ArtisteTitresLoadedEvent.
     */
    public void updateTitresArtiste(String idArtiste) {
        try {
            Artiste titres = Utils.http.executeLongService(new JsonParser<ReponseArtiste>(ReponseArtiste.class), "/artiste/titres", "id=" + encode(idArtiste)).getData();
            // Nothing is posted when the answer has no data or the load fails.
            if (titres != null) {
                Utils.events.post(new ArtisteTitresLoadedEvent(titres));
            }
        } catch (Exception e) {
            Log.e(TAG, "Echec de chargement des titres de l'artiste " + idArtiste, e);
        }
    }

    /* ---- contents ---- */

    public FicheUne loadFicheUne(String id) {
        try {
            return Utils.http.executeLongService(new Parser<FicheUne>() {
                @Override
                public FicheUne parse(JSONObject object) throws Exception {
                    ensure(object, "data");
                    JSONObject data = object.getJSONObject("data");
                    return new FicheUne(getString(data, "titre", true), getString(data, "contenu", true),
                            getString(data, "textePartage", false), getString(data, "urlImage", false),
                            getString(data, "urlFicheWeb", false));
                }
            }, "/ficheune", "id=" + encode(id));
        } catch (Exception e) {
            // Callers get null; LesIndesSchemeUtil then opens the MurDuSon pager.
            Log.e(TAG, "Echec de chargement de la fiche " + id, e);
            return null;
        }
    }

    /**
     * The channel's videos loaded at start; null on failure.
     */
    public YoutubeVideoResponse getYoutubeVideos() {
        return youtubeVideos.get();
    }

    /* ---- favourites, kept in Utils.config ---- */

    public synchronized MdsPersoFavoris getMdsPersoFavoris() {
        // The favourites are created and initialised once, under this object's monitor.
        if (mdsPersoFavoris == null) {
            mdsPersoFavoris = new MdsPersoFavoris();
            mdsPersoFavoris.init();
        }
        return mdsPersoFavoris;
    }

    public synchronized boolean isRadioFavorite(String radioId) {
        if (radiosFavorites == null) {
            // A copy of the stored list is read once; resetRadiosFavorites makes the next check
            // read it again.
            radiosFavorites = new ArrayList<String>(Utils.config.getRadiosFavoritesIds());
        }
        return radiosFavorites.contains(radioId);
    }

    /**
     * Forgets the favourite radios read from the config, so the next check reads them again.
     */
    public synchronized void resetRadiosFavorites() {
        radiosFavorites = null;
    }

    public void setRadioFavorite(String radioId, boolean favorite) {
        Utils.config.setRadioFavoritesIds(toggle(Utils.config.getRadiosFavoritesIds(), radioId, favorite));
        // The reset comes after the write, so the next isRadioFavorite reads the new list.
        resetRadiosFavorites();
    }

    public void setAmbianceFavorite(String ambianceId, boolean favorite) {
        Utils.config.setAmbiancesFavoritesIds(toggle(Utils.config.getAmbiancesFavoritesIds(), ambianceId, favorite));
    }

    public void setArtisteFavori(String idArtiste, boolean favorite) {
        Utils.config.setArtistesFavorisIds(toggle(Utils.config.getArtistesFavorisIds(), idArtiste, favorite));
    }

    private static List<String> toggle(List<String> ids, String id, boolean add) {
        List<String> list = new ArrayList<String>(ids);
        // The id is removed first, so it is never stored twice and an added id moves to the end.
        // For example, ["a","b"] plus "a" gives ["b","a"].
        list.remove(id);
        if (add) {
            list.add(id);
        }
        return list;
    }

    private static String encode(String value) {
        try {
            // For example, "a b,c" gives "a+b%2Cc". On any exception the value is returned as
            // given.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Reads an answer into a response class with Jackson.
     */
    private static class JsonParser<T> extends Parser<T> {
        private final Class<T> type;

        JsonParser(Class<T> type) {
            this.type = type;
        }

        @Override
        public T parse(JSONObject object) throws Exception {
            // The JSONObject is turned back into text for Jackson to read.
            return MAPPER.readValue(object.toString(), type);
        }
    }
}
