package fr.evdevio.estat.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** The streaming events this tagger sent (cmsPS codes), in order, once the estat thread has had time. */
    private List<String> streamingEvents(int expected) throws InterruptedException {
        List<String> events = new ArrayList<>();
        for (int i = 0; i < 100 && events.size() < expected; i++) {
            Thread.sleep(50L);
            shadowOf(Looper.getMainLooper()).idle();
            events.clear();
            for (String hit : server.getHits()) {
                int at = hit.indexOf("cmsPS=");
                // earlier tests' taggers may still poll through the proxy: only this tagger's hits count
                if (at >= 0 && hit.contains("/serial-test?")) {
                    events.add(hit.substring(at + 6).split("&")[0]);
                }
            }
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
}
