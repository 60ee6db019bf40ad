// Small working replacement for the app's web service (which can't be had): a local HTTP server on
// 127.0.0.1 answering the paths Datas/Http/ImageLoader call from the catalogue in stubs/data, plus an
// HTTP proxy for the outside hosts the code names itself (tracking, estat, ads). Nothing leaves the machine.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

@SuppressWarnings("unchecked")
public class StandInServer {
    /** An on-air title stays this long before the next one of the same radio. */
    static final long SLOT_MS = 180000L;
    /** "Around me" keeps the radios with a transmitter within this distance (km) of the location. */
    static final double AUTOUR_KM = 150;

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<String> hits = new ArrayList<String>();
    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, Object> radiosFile, titles, social, pages;
    private final List<Map<String, Object>> radios, ambiances, artists;

    private StandInServer() throws IOException {
        File dir = new File(System.getProperty("standin.data", "stubs/data"));
        for (File up = new File(System.getProperty("user.dir")).getAbsoluteFile(); !dir.isDirectory() && up != null; up = up.getParentFile()) {
            dir = new File(up, "stubs/data");
        }
        radiosFile = read(dir, "radios.json");
        radios = (List<Map<String, Object>>) radiosFile.get("radios");
        ambiances = (List<Map<String, Object>>) read(dir, "ambiances.json").get("ambiances");
        artists = mapper.readValue(new File(dir, "artists.json"), List.class);
        titles = read(dir, "titles.json");
        social = read(dir, "social.json");
        pages = read(dir, "pages.json");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public static StandInServer start() {
        try {
            return new StandInServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() { return http.getAddress().getPort(); }

    public String getHost() { return "127.0.0.1:" + getPort(); }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** "path?query" of every request received, proxied ones included, in order. */
    public List<String> getHits() {
        synchronized (hits) {
            return new ArrayList<String>(hits);
        }
    }

    private Map<String, Object> read(File dir, String name) throws IOException {
        return mapper.readValue(new File(dir, name), Map.class);
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            String rawQuery = uri.getRawQuery();
            synchronized (hits) {
                hits.add(path + (rawQuery == null ? "" : "?" + rawQuery));
            }
            Map<String, String> q = query(rawQuery);
            if (uri.getHost() != null && !uri.getHost().equals("127.0.0.1")) {
                proxy(ex, uri.getHost(), path);
            } else if (path.equals("/image")) {
                // The image is one solid colour chosen by the id, not artwork. w defaults to 64,
                // and h falls back to w, so "?id=a&w=32" gives a 32 by 32 square.
                send(ex, 200, "image/png", png(q.get("id"), num(q.get("w"), 64), num(q.get("h"), num(q.get("w"), 64))));
            } else if (path.startsWith("/stream/")) {
                Map<String, Object> r = radio(path.substring(8).split("[-.]")[0]);
                ex.getResponseHeaders().set("icy-name", r == null ? "Stand-in" : (String) r.get("nom"));
                ex.getResponseHeaders().set("icy-br", "128");
                // The body is a fixed few seconds of silent frames sent with its length, so the
                // connection ends where a live radio stream would keep going.
                send(ex, 200, path.endsWith(".aac") ? "audio/aac" : "audio/mpeg", audio());
            } else if (path.endsWith(".html")) {
                String title = path.startsWith("/reveil/") ? "Réveil" : path.substring(path.lastIndexOf('/') + 1);
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>"
                        + title + "</h1><p>Page du service de remplacement.</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                Object answer = answer(path, q);
                if (answer == null) {
                    json(ex, 404, envelope("error", "error", null));
                } else {
                    json(ex, 200, answer);
                }
            }
        } catch (Throwable t) {
            json(ex, 500, envelope("error", "error", String.valueOf(t)));
        } finally {
            ex.close();
        }
    }

    /** The JSON answer of one web-service path, computed from the catalogue; null when unknown. */
    private Object answer(String path, Map<String, String> q) {
        long now = System.currentTimeMillis();
        String rid = q.get("rid");
        switch (path) {
            case "/radios":
                return envelope("radios", "ok", map("id", radiosFile.get("id"), "radios", radios));
            case "/ambiances":
                return envelope("ambiances", "ok", map("ambiances", ambiances));
            case "/metadatas": {
                Map<String, Object> t = onAir(rid, 0, now);
                return t == null ? null : envelope("metadatas", "ok", map("id", rid + "-" + now / SLOT_MS,
                        "title", t.get("title"), "artist", t.get("artist"), "coverId", t.get("coverId"), "idArtiste", t.get("idArtiste")));
            }
            case "/archives": {
                if (radio(rid) == null) return null;
                List<Object> list = new ArrayList<Object>();
                for (int back = 1; back <= Math.min(5, ((List<Object>) titles.get(rid)).size()) && onAir(rid, back, now) != null; back++) {
                    Map<String, Object> t = onAir(rid, back, now);
                    list.add(map("title", t.get("title"), "artist", t.get("artist"), "coverId", t.get("coverId"),
                            "timestamp", (now / SLOT_MS - back) * SLOT_MS));
                }
                return envelope("archives", "ok", map("archives", list));
            }
            case "/lienachat": {
                Map<String, Object> res = map("statusCode", 0, "statusMsg", "ok", "liensAchat", new ArrayList<Object>());
                for (Map<String, Object> t : allTitles()) {
                    if (t.get("coverId").equals(q.get("coverId"))) {
                        res.putAll(map("titre", t.get("title"), "artiste", t.get("artist"), "coverId", t.get("coverId"),
                                "plateforme", "standin", "liensAchat", Arrays.asList(map("url", buyUrl(t)))));
                    }
                }
                return res;
            }
            case "/murduson":
                return murDuSon(q.get("id"), now);
            case "/streamingdiffere": {
                if (radio(rid) == null) return null;
                Map<String, Object> data = map("idRadio", rid);
                Object sd = ((Map<String, Object>) pages.get("streamingdiffere")).get(rid);
                if (sd != null) data.putAll((Map<String, Object>) sd);
                return envelope("streamingdiffere", "ok", data);
            }
            case "/radiosociale": {
                if (radio(rid) == null) return null;
                Map<String, Object> s = (Map<String, Object>) social.get(rid);
                Map<String, Object> data = map("idRadio", Long.valueOf(rid), "nbNewMessages", 0);
                int shown = 0;
                if (s == null) {
                    data.putAll(map("errorMessage", "Aucun message pour cette radio", "messages", new ArrayList<Object>()));
                } else {
                    List<Object> messages = new ArrayList<Object>();
                    for (Map<String, Object> m : (List<Map<String, Object>>) s.get("messages")) {
                        Map<String, Object> copy = new LinkedHashMap<String, Object>(m);
                        copy.put("timestamp", now - ((Number) copy.remove("minutesAgo")).longValue() * 60000L);
                        messages.add(copy);
                        // the app shows the twitter and facebook messages only
                        if ("twitter".equals(m.get("socialNetwork")) || "facebook".equals(m.get("socialNetwork"))) shown++;
                    }
                    data.putAll(s);
                    data.putAll(map("messages", messages, "nbNewMessages", shown));
                }
                return envelope("radiosociale", "ok", data);
            }
            case "/configuration":
                return pages.get("configuration");
            case "/indesradios":
                return envelope("indesradios", "ok", pages.get("indesradios"));
            case "/ficheune": {
                Object fiche = ((Map<String, Object>) pages.get("fichesune")).get(q.get("id"));
                return fiche == null ? null : envelope("ficheune", "ok", fiche);
            }
            case "/youtube":
                return pages.get("youtube");
            case "/departement":
            case "/radiosgeoloc": {
                double lat = Double.parseDouble(q.get("lat")), lon = Double.parseDouble(q.get("lon"));
                if (path.equals("/departement")) {
                    return envelope("departement", "ok", map("code", String.valueOf(nearestDept(lat, lon))));
                }
                List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> r : radios) {
                    if ("actif".equals(r.get("status")) && "radio".equals(r.get("type")) && distance(r, lat, lon) <= AUTOUR_KM) near.add(r);
                }
                near.sort(Comparator.comparingDouble(r -> distance(r, lat, lon)));
                List<Object> ids = new ArrayList<Object>();
                for (Map<String, Object> r : near) ids.add(r.get("id"));
                return envelope("radiosgeoloc", "ok", map("radios", ids));
            }
            case "/artistes/top": {
                List<Map<String, Object>> top = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> a : artists) if (a.get("top") != null) top.add(a);
                top.sort(Comparator.comparingInt(a -> ((Number) a.get("top")).intValue()));
                return envelope("artistes", "ok", shortArtists(top));
            }
            case "/artistes/autocomplete": {
                String text = fold(q.get("q"));
                List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> a : artists) {
                    if (fold((String) a.get("nomArtiste")).contains(text)) found.add(a);
                }
                found.sort(Comparator.comparing(a -> fold((String) a.get("nomArtiste"))));
                return envelope("artistes", "ok", shortArtists(found));
            }
            case "/artistes/sonorite":
                return envelope("sonorite", "ok", map("artistes", shortArtists(sonorite(q.get("ids")))));
            case "/artiste":
            case "/artiste/titres": {
                Map<String, Object> a = artist(q.get("id"));
                return a == null ? null : envelope("artiste", "ok", artistPage(a, now, q.get("lat"), q.get("lon")));
            }
            case "/pub":
                // the ad description of TF1PubUtils: none unless a test sets one
                return pub;
            default:
                return null;
        }
    }

    private volatile Map<String, Object> pub;

    /** The access the estat auth grants to each serial a test names (others: full). */
    private final Map<String, String> estatAccess = new java.util.concurrent.ConcurrentHashMap<String, String>();

    public void setEstatAccess(String serial, String access) {
        estatAccess.put(serial, access);
    }

    /** The ad description /pub answers (null: no ad). */
    public void setPub(Map<String, Object> pub) {
        this.pub = pub;
    }

    // ---------------------------------------------------------------- catalogue computations

    private Map<String, Object> radio(String id) {
        for (Map<String, Object> r : radios) {
            if (r.get("id").equals(id) && "actif".equals(r.get("status"))) return r;
        }
        return null;
    }

    private Map<String, Object> artist(String id) {
        for (Map<String, Object> a : artists) if (a.get("idArtiste").equals(id)) return a;
        return null;
    }

    /** The title a radio played {@code back} slots ago (0 = on air now); the playlist loops. */
    private Map<String, Object> onAir(String rid, int back, long now) {
        List<Map<String, Object>> list = (List<Map<String, Object>>) titles.get(rid);
        if (radio(rid) == null || list == null || list.isEmpty()) return null;
        // Titles follow the wall clock, not real plays: slot = now / SLOT_MS - back, and floorMod
        // keeps the index in range, so slot 10 with 4 titles gives title 2, and back = 1 gives
        // title 1.
        long slot = now / SLOT_MS - back;
        return list.get((int) Math.floorMod(slot, (long) list.size()));
    }

    private List<Map<String, Object>> allTitles() {
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, Object> e : titles.entrySet()) {
            for (Map<String, Object> t : (List<Map<String, Object>>) e.getValue()) {
                Map<String, Object> copy = new LinkedHashMap<String, Object>(t);
                copy.put("radioId", e.getKey());
                all.add(copy);
            }
        }
        return all;
    }

    private static String buyUrl(Map<String, Object> t) {
        return "http://{host}/achat/" + t.get("coverId") + ".html";
    }

    /** The wall: what each active radio plays now and just played; a delta (nothing new) when the caller's id is current. */
    private Object murDuSon(String previousId, long now) {
        String id = "mds-" + now / SLOT_MS;
        boolean delta = id.equals(previousId);
        List<Object> items = new ArrayList<Object>();
        if (!delta) {
            Map<String, Integer> rotations = new HashMap<String, Integer>();
            List<Map<String, Object>> played = new ArrayList<Map<String, Object>>();
            for (int back = 0; back < 3; back++) {
                for (Map<String, Object> r : radios) {
                    Map<String, Object> t = onAir((String) r.get("id"), back, now);
                    if (t == null) continue;
                    Map<String, Object> p = new LinkedHashMap<String, Object>(t);
                    p.put("radio", r);
                    played.add(p);
                    rotations.merge((String) t.get("idArtiste"), 1, Integer::sum);
                }
            }
            Set<String> covers = new LinkedHashSet<String>();
            for (Map<String, Object> p : played) {
                if (!covers.add((String) p.get("coverId"))) continue;
                Map<String, Object> r = (Map<String, Object>) p.get("radio");
                List<Object> codes = new ArrayList<Object>(), ids = new ArrayList<Object>(), alternatives = new ArrayList<Object>();
                for (Map<String, Object> amb : (List<Map<String, Object>>) r.getOrDefault("ambiances", new ArrayList<Object>())) {
                    codes.add(amb.get("code"));
                    for (Map<String, Object> known : ambiances) if (known.get("code").equals(amb.get("code"))) ids.add(known.get("id"));
                }
                Set<Object> seen = new LinkedHashSet<Object>();
                for (Map<String, Object> o : played) {
                    Map<String, Object> other = (Map<String, Object>) o.get("radio");
                    if (other != r && o.get("idArtiste").equals(p.get("idArtiste")) && seen.add(other.get("id"))) {
                        alternatives.add(map("radioId", other.get("id"), "type", other.get("type"),
                                "expirationDate", (int) ((now / SLOT_MS + 1) * SLOT_MS / 1000L)));
                    }
                }
                items.add(map("position", items.size(), "operation", "ajout", "idArtiste", p.get("idArtiste"),
                        "coverId", p.get("coverId"), "radioId", r.get("id"), "rotations", rotations.get(p.get("idArtiste")),
                        "codeAmbiancesArtiste", codes, "idAmbiancesArtiste", ids, "alternativeRadios", alternatives));
            }
        }
        Map<String, Object> res = envelope("murduson", "ok", map("id", id, "maxWidth", 12, "topMaxClassement", 4, "items", items));
        res.put("delta", delta);
        return res;
    }

    /** Artists heard on the same radios as the given ones, the given ones left out. */
    private List<Map<String, Object>> sonorite(String idList) {
        Set<String> given = new LinkedHashSet<String>(Arrays.asList(idList == null ? new String[0] : idList.split(",")));
        Set<String> radiosOfGiven = new LinkedHashSet<String>();
        List<Map<String, Object>> all = allTitles();
        for (Map<String, Object> t : all) if (given.contains(t.get("idArtiste"))) radiosOfGiven.add((String) t.get("radioId"));
        Set<String> found = new LinkedHashSet<String>();
        for (Map<String, Object> t : all) {
            if (radiosOfGiven.contains(t.get("radioId")) && !given.contains(t.get("idArtiste"))) found.add((String) t.get("idArtiste"));
        }
        List<Map<String, Object>> res = new ArrayList<Map<String, Object>>();
        for (String id : found) res.add(artist(id));
        return res;
    }

    private static List<Object> shortArtists(List<Map<String, Object>> list) {
        List<Object> res = new ArrayList<Object>();
        for (Map<String, Object> a : list) {
            res.add(map("idArtiste", a.get("idArtiste"), "nomArtiste", a.get("nomArtiste"), "iidPhoto", a.get("iidPhoto")));
        }
        return res;
    }

    /**
     * An artist's page: catalogue fields, titles from the playlists (on air now or not), concerts dated from today,
     * and the concert nearest to the location when the request gives one.
     */
    private Map<String, Object> artistPage(Map<String, Object> a, long now, String lat, String lon) {
        Map<String, Object> page = new LinkedHashMap<String, Object>(a);
        page.remove("top");
        List<Object> top = new ArrayList<Object>(), onAir = new ArrayList<Object>();
        for (Map<String, Object> t : allTitles()) {
            if (!a.get("idArtiste").equals(t.get("idArtiste")) || radio((String) t.get("radioId")) == null) continue;
            boolean playing = t.get("coverId").equals(onAir((String) t.get("radioId"), 0, now).get("coverId"));
            Map<String, Object> titre = map("nomTitre", t.get("title"), "coverId", t.get("coverId"), "radioId", t.get("radioId"),
                    "onAir", playing, "lienAchat", buyUrl(t));
            top.add(titre);
            if (playing) onAir.add(titre);
        }
        List<Object> concerts = new ArrayList<Object>();
        Object proche = null;
        double best = Double.MAX_VALUE;
        long day = 86400000L, today = now - Math.floorMod(now, day);
        for (Map<String, Object> c : (List<Map<String, Object>>) a.get("listConcert")) {
            Map<String, Object> concert = new LinkedHashMap<String, Object>(c);
            long start = today + ((Number) concert.remove("inDays")).longValue() * day + 20 * 3600000L;
            double lat2 = ((Number) concert.remove("lat")).doubleValue(), lon2 = ((Number) concert.remove("lon")).doubleValue();
            concert.put("dateDebut", start);
            concert.put("dateFin", start + 3 * 3600000L);
            concerts.add(concert);
            if (lat != null && lon != null && km(Double.parseDouble(lat), Double.parseDouble(lon), lat2, lon2) < best) {
                best = km(Double.parseDouble(lat), Double.parseDouble(lon), lat2, lon2);
                proche = concert;
            }
        }
        page.putAll(map("listTopTitres", top, "listOnAirTitres", onAir, "listConcert", concerts, "concertProche", proche));
        return page;
    }

    private double distance(Map<String, Object> r, double lat, double lon) {
        double best = km(lat, lon, ((Number) r.get("lat")).doubleValue(), ((Number) r.get("lon")).doubleValue());
        for (Map<String, Object> f : (List<Map<String, Object>>) r.getOrDefault("frequences", new ArrayList<Object>())) {
            if (f.get("lat") != null) best = Math.min(best, km(lat, lon, ((Number) f.get("lat")).doubleValue(), ((Number) f.get("lon")).doubleValue()));
        }
        return best;
    }

    /** The departement of the nearest transmitter town in the catalogue. */
    private int nearestDept(double lat, double lon) {
        int dept = -1;
        double best = Double.MAX_VALUE;
        for (Map<String, Object> r : radios) {
            for (Map<String, Object> f : (List<Map<String, Object>>) r.getOrDefault("frequences", new ArrayList<Object>())) {
                if (f.get("lat") == null) continue;
                double d = km(lat, lon, ((Number) f.get("lat")).doubleValue(), ((Number) f.get("lon")).doubleValue());
                if (d < best) {
                    best = d;
                    dept = ((Number) f.get("departement")).intValue();
                }
            }
        }
        return dept;
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    // ---------------------------------------------------------------- outside hosts (proxy)

    private void proxy(HttpExchange ex, String host, String path) throws IOException {
        // Every outside host is answered here and the request is never forwarded, unlike an HTTP
        // proxy. Hosts starting with "auth." get the access line, looked up by the path without
        // its leading slash, and any other host gets the fixed GIF.
        if (host.startsWith("auth.")) {
            // estat AuthManager: "access=<full|restricted|denied>|host=<hit base url>|cmsVI=<session>"
            send(ex, 200, "text/plain", ("access=" + estatAccess.getOrDefault(path.substring(1), "full") + "|host=http://prof.analytics.example/m/web/|cmsVI=\""
                    + Math.abs(path.hashCode()) + "\"").getBytes(StandardCharsets.UTF_8));
        } else {
            // tracking hits and ad trackers answer with a 1x1 transparent GIF
            send(ex, 200, "image/gif", new byte[] {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, (byte) 128, 0, 0, 0, 0, 0, -1, -1, -1,
                    33, -7, 4, 1, 0, 0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59});
        }
    }

    // ---------------------------------------------------------------- bodies

    /** A plain PNG of one solid colour taken from the id (no art). */
    static byte[] png(String id, int w, int h) throws IOException {
        w = Math.max(1, Math.min(w, 1024));
        h = Math.max(1, Math.min(h, 1024));
        // a hue spread round the circle by the id's hash (golden ratio step), so that ids next to
        // each other get colours far apart; fixed saturation and brightness
        float hue = (((id == null ? 0 : id.hashCode()) * 0x9E3779B9) >>> 8) / (float) (1 << 24);
        int c = java.awt.Color.HSBtoRGB(hue, 0.64f, 0.86f) & 0xFFFFFF;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + 3 * w];
            for (int x = 0; x < w; x++) {
                row[1 + 3 * x] = (byte) (c >> 16);
                row[2 + 3 * x] = (byte) (c >> 8);
                row[3 + 3 * x] = (byte) c;
            }
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[] {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(t);
        out.write(data);
        long v = crc.getValue();
        out.write(new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
    }

    /** About 5 s of silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono). */
    static byte[] audio() {
        byte[] frames = new byte[417 * 190];
        for (int i = 0; i < frames.length; i += 417) {
            frames[i] = (byte) 0xFF;
            frames[i + 1] = (byte) 0xFB;
            frames[i + 2] = (byte) 0x90;
            frames[i + 3] = (byte) 0xC0;
        }
        return frames;
    }

    private void json(HttpExchange ex, int code, Object body) throws IOException {
        // Every {host} in the answer, such as in buy links, becomes this server's address, so the
        // app's follow-up requests come back here.
        String text = mapper.writeValueAsString(body).replace("{host}", getHost());
        send(ex, code, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static Map<String, Object> envelope(String type, String status, Object data) {
        return map("type", type, "status", status, "delta", false, "data", data);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    /** Lower case without accents, for the artist search. */
    private static String fold(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().trim();
    }
}
