package beltetia.mobile.android.lib.utils;

import android.content.Context;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * sent by TrackingUtils$1 through Utils.http, and one estat streaming tagger per playing radio,
 * counted under the screen (STREAMING_ECRAN) and the way (STREAMING_OBJET) it was started from.
 */
public class TrackingUtils {

    /** The screen a stream is started from. */
    public enum STREAMING_ECRAN {
        ALaUne, Autre, LesIndes, Recherche, Veille, Videos
    }

    /** The way a stream is chosen. */
    public enum STREAMING_OBJET {
        ALaUne, MurDuSon, ParAmbiance, ParGenre, Recherche
    }

    private static final String TAG = LogUtils.getLogTag(TrackingUtils.class);

    private static STREAMING_ECRAN ecran;
    private static STREAMING_OBJET objet;

    /** Last position, in seconds, of each radio stopped. */
    private static final Map<String, Integer> positions = Collections.synchronizedMap(new HashMap<String, Integer>());
    /** The streaming tagger of each radio playing. */
    private static final Map<String, EstatStreamingTagger> startedRadios = new HashMap<String, EstatStreamingTagger>();

    private final String serial;
    private final String level1;
    private final EstatAudienceTagger audience;
    private final List<TrackingUtils$EstatClick> clicks = new ArrayList<TrackingUtils$EstatClick>();
    private Thread clickSender;

    public TrackingUtils(Context context) {
        this.serial = context.getString(R.string.estat_serial);
        this.level1 = context.getString(R.string.estat_level1);
        Estat.init(context);
        this.audience = Estat.getAudience(serial);
    }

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

    List<TrackingUtils$EstatClick> getClicks() {
        return clicks;
    }

    Thread getClickSender() {
        return clickSender;
    }

    void setClickSender(Thread clickSender) {
        this.clickSender = clickSender;
    }

    void sendEstatsError(String where, String message) {
        Log.w(TAG, "Erreur estat (" + where + ") : " + message);
    }

    /** URL-encodes a level; null gives an empty value. */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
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
        audience.sendHit(level1, level2, level3, level4);
    }

    /** Queues a click; one sender thread at a time sends the queue. */
    public void trackClick(String level2, String level3, String level4) {
        TrackingUtils$EstatClick click = new TrackingUtils$EstatClick();
        TrackingUtils$EstatClick.setLevel2(click, level2);
        TrackingUtils$EstatClick.setLevel3(click, level3);
        TrackingUtils$EstatClick.setLevel4(click, level4);
        synchronized (clicks) {
            clicks.add(click);
            if (clickSender == null) {
                clickSender = new TrackingUtils$1(this);
                clickSender.start();
            } else {
                clicks.notifyAll();
            }
        }
    }

    @Subscribe
    public void onEstatClick(EstatClickEvent e) {
        trackClick(e.getLevel2(), e.getLevel3(), e.getLevel4());
    }

    @Subscribe
    public void onStartRadio(StartRadioEvent e) {
        startStreaming(e.getRadioId(), TrackingUtils$STREAMING_TYPE.radio);
    }

    @Subscribe
    public void onStartPodcast(StartPodcastEvent e) {
        startStreaming(e.getRadioId(), e.isInfo() ? TrackingUtils$STREAMING_TYPE.info : TrackingUtils$STREAMING_TYPE.meteo);
    }

    /**
     * Starts the streaming count of a radio (live) or of its bulletin (replay, its position given
     * by TrackingUtils$2), under the screen and the way it was started from.
     */
    public void startStreaming(String radioId, TrackingUtils$STREAMING_TYPE type) {
        Radio radio = Utils.datas.getRadioOrWebRadio(radioId);
        if (radio == null) {
            Log.w(TAG, "EStats: radio " + radioId + " inconnue");
            return;
        }
        stopRadio(radioId);
        EstatStreamingTagger.StreamingConfig config = new EstatStreamingTagger.StreamingConfig()
                .setLevel1(level1)
                .setLevel2(type.name())
                .setLevel3(ecran != null ? ecran.name() : null)
                .setLevel4(objet != null ? objet.name() : null);
        boolean live = type == TrackingUtils$STREAMING_TYPE.radio;
        EstatStreamingTagger tagger = Estat.getStreaming(serial, radio.getIdentifiant(), 0, radio.getNom(), 0,
                live ? EstatStreamingTagger.StreamingType.LIVE : EstatStreamingTagger.StreamingType.REPLAY,
                new TrackingUtils$2(this, radioId, radio, System.currentTimeMillis()), config);
        synchronized (startedRadios) {
            startedRadios.put(radioId, tagger);
        }
        Log.d(TAG, "EStats: demarrage de " + radioId + " (" + type + ", " + ecran + ", " + objet + ")");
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
        EstatStreamingTagger.PositionCallback callback = tagger.getPositionCallback();
        if (callback != null) {
            positions.put(radioId, callback.getPosition());
        }
        synchronized (startedRadios) {
            startedRadios.remove(radioId);
        }
        tagger.stop();
    }
}
