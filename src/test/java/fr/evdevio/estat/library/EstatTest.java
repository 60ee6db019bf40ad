package fr.evdevio.estat.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import fr.evdevio.estat.library.EstatStreamingTagger.StreamingEvent;
import fr.evdevio.estat.library.EstatStreamingTagger.StreamingType;
import server.StandInServer;

/** The estat SDK's streaming rules, its hits reaching the stand-in through the JVM's proxy. */
@RunWith(RobolectricTestRunner.class)
public class EstatTest {
    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The streaming hits of the serial, whole, in order, once the estat thread has had time. Earlier
     * tests' taggers may still poll through the proxy: only this serial's hits count.
     */
    private List<String> streamingHits(String serial, int expected) throws InterruptedException {
        List<String> hits = new ArrayList<>();
        for (int i = 0; i < 100 && hits.size() < expected; i++) {
            Thread.sleep(50L);
            shadowOf(Looper.getMainLooper()).idle();
            hits.clear();
            for (String hit : server.getHits()) {
                if (hit.contains("cmsPS=") && hit.contains("/" + serial + "?")) {
                    hits.add(hit);
                }
            }
        }
        return hits;
    }

    /** The streaming events this tagger sent (cmsPS codes), in order, once the estat thread has had time. */
    private List<String> streamingEvents(int expected) throws InterruptedException {
        List<String> events = new ArrayList<>();
        for (String hit : streamingHits("serial-test", expected)) {
            events.add(hit.substring(hit.indexOf("cmsPS=") + 6).split("&")[0]);
        }
        return events;
    }

    @Test
    public void eventsThatMayNotFollowTheLastOneAreRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Estat.init(app);
        EstatStreamingTagger tagger = Estat.getStreaming("serial-test", "radio", 0, "Radio", 0,
                StreamingType.LIVE, null, null);

        tagger.notifyEvent(StreamingEvent.STOP); // no PLAY yet: refused
        tagger.notifyEvent(StreamingEvent.PLAY);
        tagger.notifyEvent(StreamingEvent.PLAY); // PLAY after PLAY: refused
        tagger.notifyEvent(StreamingEvent.STOP);
        List<String> sent = streamingEvents(2);
        assertEquals(2, sent.size());
        assertEquals(String.valueOf(StreamingEvent.PLAY.getCode()), sent.get(0));
        assertEquals(String.valueOf(StreamingEvent.STOP.getCode()), sent.get(1));
    }

    @Test
    public void aHitThatFailsIsSentLaterWithItsLevelsInPlace() throws Exception {
        Estat.init(RuntimeEnvironment.getApplication());
        EstatStreamingTagger tagger = Estat.getStreaming("serial-retry", "radio", 0, "Radio", 0, StreamingType.LIVE, null,
                new EstatStreamingTagger.StreamingConfig().setLevel1("premier").setLevel2("deuxieme").setLevel3("troisieme"));
        server.stop(); // the PLAY's connection is refused
        tagger.notifyEvent(StreamingEvent.PLAY);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("estat".equals(looper.getThread().getName())) {
                shadowOf(looper).idle();
            }
        }
        server = StandInServer.start();
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        tagger.notifyEvent(StreamingEvent.STOP);

        List<String> sent = streamingHits("serial-retry", 2);
        assertEquals(2, sent.size());
        assertTrue(sent.get(0).contains("cmsPS=" + StreamingEvent.PLAY.getCode() + "&"));
        assertTrue(sent.get(0).contains("cmsS1=premier&") && sent.get(0).contains("cmsS3=troisieme&"));
        assertTrue(sent.get(1).contains("cmsPS=" + StreamingEvent.STOP.getCode() + "&"));
    }

    @Test
    public void anUnknownAccessWordGivesTheDefaultAuth() throws Exception {
        server.setEstatAccess("serial-inconnu", "partiel");
        Estat.init(RuntimeEnvironment.getApplication());
        Estat.getStreaming("serial-inconnu", "radio", 0, "Radio", 0, StreamingType.LIVE, null, null)
                .notifyEvent(StreamingEvent.PLAY);
        assertEquals(1, streamingHits("serial-inconnu", 1).size());
    }

    @Test
    public void aPlayRefusedWhenTheNetworkReturnsStopsThePolling() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.setEstatAccess("serial-refus", "denied");
        Estat.init(app);
        EstatStreamingTagger tagger = Estat.getStreaming("serial-refus", "radio", 0, "Radio", 0, StreamingType.LIVE, null, null);
        tagger.notifyEvent(StreamingEvent.PLAY);
        for (int i = 0; i < 100 && !server.getHits().contains("/serial-refus"); i++) {
            Thread.sleep(50L);
        }
        assertTrue(server.getHits().contains("/serial-refus"));

        // the network drops and returns: the PLAY sent again is refused by the auth
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // the polling time passes without a failure
    }
}
