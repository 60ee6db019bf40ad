/*
 * Sends audience measurement through the estat SDK: page hits go straight to the audience tagger,
 * clicks are queued and sent as HTTP hits, and stream plays are counted by per-radio streaming
 * taggers. Clicks are added to the clicks list, whose monitor also guards clickSender; a
 * ClickSender thread drains the list and exits after an idle minute, and the next click starts a
 * new one. Stream starts come from bus events or direct calls: startStreaming replaces any tagger
 * for the same radio, takes its levels from the static ecran and objet (so setEcran and
 * prepareStreaming must run first), records the tagger in startedRadios and sends PLAY. stopRadio
 * saves the callback's last position in positions, then removes and stops the tagger; both maps
 * are static and shared by every instance.
 */
package beltetia.mobile.android.lib.utils;

import android.content.Context;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import fr.evdevio.estat.library.Estat;
import fr.evdevio.estat.library.EstatAudienceTagger;
import fr.evdevio.estat.library.EstatStreamingTagger;

import com.squareup.otto.Subscribe;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.events.EstatClickEvent;
import beltetia.mobile.android.lib.events.StartPodcastEvent;
import beltetia.mobile.android.lib.events.StartRadioEvent;

/**
 * Audience tracking (Utils.tracking): page hits through the estat SDK's audience tagger, clicks
 * sent by ClickSender through Utils.http, and one estat streaming tagger per playing radio,
 * counted under the screen (STREAMING_ECRAN) and the way (STREAMING_OBJET) it was started from.
 */
public class TrackingUtils {

    /** The screen a stream is started from. */
    public enum STREAMING_ECRAN {
        /**
         * Each constant's name() is sent as level 3 of a stream, so renaming one changes the
         * reported value.
         */
        ALaUne, Autre, LesIndes, Recherche, Veille, Videos
    }

    /** The way a stream is chosen. */
    public enum STREAMING_OBJET {
        /**
         * Each constant's name() is sent as level 4 of a stream.
         */
        ALaUne, MurDuSon, ParAmbiance, ParGenre, Recherche
    }

    private static final String TAG = LogUtils.getLogTag(TrackingUtils.class);

    /**
     * Static, so the last value set applies to every stream started afterwards until changed;
     * while null, a null level is sent.
     */
    private static STREAMING_ECRAN ecran;
    private static STREAMING_OBJET objet;

    /** Last position, in seconds, of each radio stopped. */
    private static final Map<String, Integer> positions = Collections.synchronizedMap(new HashMap<String, Integer>());
    /** The streaming tagger of each radio playing. */
    private static final Map<String, EstatStreamingTagger> startedRadios = new HashMap<String, EstatStreamingTagger>();

    /**
     * Read once from string resources in the constructor; the serial selects the audience and
     * streaming taggers, and level1 is the first level of every hit.
     */
    private final String serial;
    private final String level1;
    private final EstatAudienceTagger audience;
    /**
     * Clicks not yet sent, oldest first; its monitor also guards clickSender and is what
     * ClickSender waits on.
     */
    private final List<EstatClick> clicks = new ArrayList<EstatClick>();
    /**
     * Non-null while a ClickSender is running; set by trackClick and cleared by the sender under
     * the clicks lock.
     */
    private Thread clickSender;

    public TrackingUtils(Context context) {
        this.serial = context.getString(R.string.estat_serial);
        this.level1 = context.getString(R.string.estat_level1);
        // The SDK is initialised here, before the audience tagger and any streaming tagger are
        // obtained from it.
        Estat.init(context);
        this.audience = Estat.getAudience(serial);
    }

    /**
     * The package-private accessors below let the static nested classes reach this state.
     */
    static String getTag() {
        return TAG;
    }

    static Map<String, Integer> getPositions() {
        return positions;
    }

    static Map<String, EstatStreamingTagger> getStartedRadios() {
        return startedRadios;
    }

    String getSerial() {
        return serial;
    }

    String getLevel1() {
        return level1;
    }

    List<EstatClick> getClicks() {
        return clicks;
    }

    Thread getClickSender() {
        return clickSender;
    }

    void setClickSender(Thread clickSender) {
        this.clickSender = clickSender;
    }

    /**
     * Only logs a warning; ClickSender calls it when a click fails to send.
     */
    void sendEstatsError(String where, String message) {
        Log.w(TAG, "Erreur estat (" + where + ") : " + message);
    }

    /** URL-encodes a level; null gives an empty value. */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        // URLEncoder turns spaces into '+', so "A la une" gives "A+la+une"; if encoding throws,
        // the raw string is returned unencoded.
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Sets the screen the next streams are counted under (the screen shown). */
    public static void setEcran(STREAMING_ECRAN e) {
        ecran = e;
    }

    /** Sets the way the next stream is chosen, just before it is started. */
    public static void prepareStreaming(STREAMING_OBJET o) {
        objet = o;
    }

    /** Sends a page view hit. */
    public void trackPage(String level2, String level3, String level4) {
        Log.d(TAG, "Page L2:" + level2 + " L3:" + level3 + " L4:" + level4);
        // level1 always comes from resources, the other three levels from the caller.
        audience.sendHit(level1, level2, level3, level4);
    }

    /** Queues a click; one sender thread at a time sends the queue. */
    public void trackClick(String level2, String level3, String level4) {
        EstatClick click = new EstatClick();
        EstatClick.setLevel2(click, level2);
        EstatClick.setLevel3(click, level3);
        EstatClick.setLevel4(click, level4);
        // Adding the click and checking clickSender share the lock under which the sender decides
        // to exit, so a click queued as the sender gives up either wakes it or starts a new
        // thread.
        synchronized (clicks) {
            clicks.add(click);
            if (clickSender == null) {
                clickSender = new ClickSender(this);
                clickSender.start();
            } else {
                // Wakes a sender waiting for clicks; a sender busy sending re-checks the list size
                // anyway.
                clicks.notifyAll();
            }
        }
    }

    /**
     * Called by the Otto bus for each posted event once this object is registered on it.
     */
    @Subscribe
    public void onEstatClick(EstatClickEvent e) {
        trackClick(e.getLevel2(), e.getLevel3(), e.getLevel4());
    }

    @Subscribe
    public void onStartRadio(StartRadioEvent e) {
        startStreaming(e.getRadioId(), STREAMING_TYPE.radio);
    }

    @Subscribe
    public void onStartPodcast(StartPodcastEvent e) {
        // An info bulletin is counted as info, any other podcast as meteo.
        startStreaming(e.getRadioId(), e.isInfo() ? STREAMING_TYPE.info : STREAMING_TYPE.meteo);
    }

    /**
     * Starts the streaming count of a radio (live) or of its bulletin (replay, its position given
     * by StreamingPositionCallback), under the screen and the way it was started from.
     */
    public void startStreaming(String radioId, STREAMING_TYPE type) {
        // For an unknown id the call only logs, and a tagger already running for it is left as is.
        Radio radio = Utils.datas.getRadioOrWebRadio(radioId);
        if (radio == null) {
            Log.w(TAG, "EStats: radio " + radioId + " inconnue");
            return;
        }
        // Ends and saves the position of any earlier count of the same radio, so one radio never
        // has two taggers.
        stopRadio(radioId);
        // For example, setEcran(ALaUne) then prepareStreaming(ParGenre) then a radio start gives
        // levels 2 to 4 "radio", "ALaUne", "ParGenre".
        EstatStreamingTagger.StreamingConfig config = new EstatStreamingTagger.StreamingConfig()
                .setLevel1(level1)
                .setLevel2(type.name())
                .setLevel3(ecran != null ? ecran.name() : null)
                .setLevel4(objet != null ? objet.name() : null);
        // Only live radio is LIVE; meteo and info bulletins are REPLAY.
        boolean live = type == STREAMING_TYPE.radio;
        // The callback keeps the start time so it can report the seconds played.
        EstatStreamingTagger tagger = Estat.getStreaming(serial, radio.getIdentifiant(), 0, radio.getNom(), 0,
                live ? EstatStreamingTagger.StreamingType.LIVE : EstatStreamingTagger.StreamingType.REPLAY,
                new StreamingPositionCallback(this, radioId, radio, System.currentTimeMillis()), config);
        // startedRadios is a plain HashMap, so each read and write here is done under its lock.
        synchronized (startedRadios) {
            startedRadios.put(radioId, tagger);
        }
        Log.d(TAG, "EStats: demarrage de " + radioId + " (" + type + ", " + ecran + ", " + objet + ")");
        // The tagger is recorded before PLAY, so any position request made afterwards finds the
        // radio started and gets an elapsed time.
        tagger.notifyEvent(EstatStreamingTagger.StreamingEvent.PLAY);
    }

    /** Ends the streaming count of a radio, keeping its last position. */
    public void stopRadio(String radioId) {
        EstatStreamingTagger tagger;
        synchronized (startedRadios) {
            tagger = startedRadios.get(radioId);
        }
        if (tagger == null) {
            return;
        }
        Log.d(TAG, "EStats: arret de " + radioId);
        // The position is read before removal because getPosition computes elapsed time only while
        // the radio is still in startedRadios; started 90 s ago, 90 is stored.
        EstatStreamingTagger.PositionCallback callback = tagger.getPositionCallback();
        if (callback != null) {
            positions.put(radioId, callback.getPosition());
        }
        synchronized (startedRadios) {
            startedRadios.remove(radioId);
        }
        // Stopped after removal, so a position request it makes gets the value just stored.
        tagger.stop();
    }

    /**
     * The single thread that sends queued clicks; it holds the clicks lock only to take a click or
     * decide to exit, never while sending.
     */
    static class ClickSender extends Thread
    {
        final TrackingUtils utils;

        ClickSender(TrackingUtils utils)
        {
            this.utils = utils;
        }

        // Sends the queued eStat clicks, waiting up to one minute for new ones before stopping
        public void run()
        {
            try
            {
                // Built once per thread; only the random value and the three click levels change
                // per click.
                String urlBase = "http://prof.estat.com/m/web/" + this.utils.getSerial() + "?svc_mode=I&svc_campaign=" + TrackingUtils.encode(this.utils.getLevel1()) + "&random=";
                Random rnd = new Random();
                for (;;)
                {
                    synchronized (this.utils.getClicks())
                    {
                        if (this.utils.getClicks().size() == 0) {
                            try
                            {
                                // An interrupt is treated like the timeout: the list is checked
                                // again.
                                this.utils.getClicks().wait(60000L);
                            }
                            catch (InterruptedException e) {}
                        }
                        // Still empty after waiting: clickSender is cleared under the lock and the
                        // thread ends, so the next trackClick starts a new one.
                        if (this.utils.getClicks().size() == 0)
                        {
                            this.utils.setClickSender(null);
                            return;
                        }
                    }
                    String currentUrl = null;
                    while (this.utils.getClicks().size() > 0)
                    {
                        EstatClick currentClick;
                        synchronized (this.utils.getClicks())
                        {
                            // Oldest click first; the network call below runs outside the lock so
                            // trackClick is not blocked.
                            currentClick = this.utils.getClicks().remove(0);
                            currentUrl = null;
                        }
                        try
                        {
                            StringBuffer url = new StringBuffer(urlBase);
                            // A fresh random value per click makes each URL different.
                            url.append(Math.abs(rnd.nextInt()));
                            url.append("&svc_partner=").append(TrackingUtils.encode(currentClick.level2));
                            url.append("&svc_position=").append(TrackingUtils.encode(currentClick.level3));
                            url.append("&svc_misc=").append(TrackingUtils.encode(currentClick.level4));
                            url.append("&estat_url=noredirection");
                            currentUrl = url.toString();
                            Log.d(TrackingUtils.getTag(), "Appel estat click. L2:" + currentClick.level2 + " L3:" + currentClick.level3 + " L4:" + currentClick.level4 + " url=" + currentUrl);
                            Utils.http.loadAndForget(currentUrl);
                        }
                        catch (Throwable e)
                        {
                            this.utils.sendEstatsError("Envoi click", e.getMessage());
                            Log.e(TrackingUtils.getTag(), "Erreur d'appel à estat sur " + currentUrl, e);
                        }
                    }
                }
            }
            catch (Throwable e)
            {
                Log.e(TrackingUtils.getTag(), "", e);
            }
            finally
            {
                synchronized (this.utils.getClicks())
                {
                    // Clears the field only if it still names this thread, so a newer sender set
                    // by trackClick is not erased.
                    if (this.utils.getClickSender() == this) {
                        this.utils.setClickSender(null);
                    }
                }
            }
        }
    }

    /**
     * One per streaming tagger; answers the tagger's position requests for one radio.
     */
    static class StreamingPositionCallback implements EstatStreamingTagger.PositionCallback
    {
        final TrackingUtils utils;
        final String radioId;
        final Radio radio;
        final long start;

        StreamingPositionCallback(TrackingUtils utils, String radioId, Radio radio, long start)
        {
            this.utils = utils;
            this.radioId = radioId;
            this.radio = radio;
            this.start = start;
        }

        public int getPosition()
        {
            // The stored position is read first; it is returned only when the radio is no longer
            // started, or 0 if none was stored.
            Integer position = TrackingUtils.getPositions().get(this.radioId);
            if (TrackingUtils.getStartedRadios().get(this.radioId) == null)
            {
                Log.d(TrackingUtils.getTag(), "EStats: Appel du callback de " + this.radioId + " (" + this.radio.getIdentifiant() + ") alors que la radio est arrétée !");
                this.utils.stopRadio(this.radioId);
            }
            else
            {
                Log.d(TrackingUtils.getTag(), "EStats: Appel du callback pour " + this.radioId + " (" + this.radio.getIdentifiant() + ") ");
                // The cast binds to the difference before the division: 125,400 ms played gives
                // 125,400 / 1000 = 125 seconds, truncated.
                position = Integer.valueOf((int)(System.currentTimeMillis() - this.start) / 1000);
            }
            return position == null ? 0 : position.intValue();
        }
    }

    /**
     * The three levels of one queued click; the static setters return the value they set.
     */
    static class EstatClick
    {
        String level2;
        String level3;
        String level4;

        EstatClick() {}

        static String setLevel2(EstatClick click, String level2)
        {
            click.level2 = level2;
            return level2;
        }

        static String setLevel3(EstatClick click, String level3)
        {
            click.level3 = level3;
            return level3;
        }

        static String setLevel4(EstatClick click, String level4)
        {
            click.level4 = level4;
            return level4;
        }
    }

    /**
     * name() is sent as level 2 of a stream; radio is counted as live, meteo and info as replay.
     */
    public enum STREAMING_TYPE
    {
        radio,  meteo,  info;

        private STREAMING_TYPE() {}
    }
}
