package beltetia.mobile.android.lib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import beltetia.mobile.android.lib.ui.MainActivity;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.utils.Config;
import beltetia.mobile.android.lib.utils.Utils;
import server.StandInServer;

/**
 * Base of the app's tests: starts the stand-in web service, points the app's host setting (and
 * the JVM's HTTP proxy, for the hosts the code names itself) at it, then starts MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() {
        server = StandInServer.start();
        // Only plain http URLs go through http.proxyHost; https requests are not routed to the
        // local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // commit() writes synchronously, so the host is stored before the activity is built on the
        // next line.
        RuntimeEnvironment.getApplication().getSharedPreferences(Config.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(Config.KEY_HOST, server.getHost()).commit();
        // setup() runs the activity through create, start and resume, so its views and first
        // screen exist.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** The JVM's proxy stays on loopback, so a hit sent late by a background thread never leaves the machine. */
    @After
    public void stopApp() {
        server.stop();
    }

    /** Runs what is due on the main looper. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (background threads posting to it), 20 s at
     * most. A player posts its status event under its own lock: once that lock is free, the event
     * of the status the condition saw is queued, and it runs before this returns.
     */
    protected boolean waitFor(BooleanSupplier condition) {
        // 20 000 ms deadline. Returns false on timeout or interrupt instead of throwing, so
        // callers wrap it in assertTrue.
        long end = System.currentTimeMillis() + 20000L;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                if (Utils.player != null) {
                    // The empty block only waits for the player's lock; without it, the last
                    // status event can run after this returns.
                    synchronized (Utils.player) {
                    }
                }
                // Runs the event queued while the lock was held.
                idle();
                return true;
            }
            try {
                // The pause lets background threads progress; over 20 s this gives at most about
                // 1000 checks.
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Whether the stand-in received a request whose path and query contain the text. */
    protected boolean hit(String text) {
        for (String h : server.getHits()) {
            // Substring match: "rid=1" also matches a request for "rid=10".
            if (h.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Shows a screen as a menu entry does, and returns the screen shown. */
    protected LesIndesFragment show(LesIndesFragment screen) {
        Utils.gotoUtils.goTo(screen, false);
        idle();
        return Utils.gotoUtils.getCurrent();
    }
}
