// Small working replacement for a device: the README's start command (mvn -q -Pstart test
// [-Dscreen=NAME]) runs the app under Robolectric against the stand-in web service.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import beltetia.mobile.android.lib.ui.MainActivity;
import server.StandInServer;

/**
 * Starts the stand-in web service on a free loopback port, points the app at it, starts
 * MainActivity on a landscape tablet screen (menu beside the page), opens the menu entry named by
 * -Dscreen (the end of its id: radios, murduson, artistes...), prints the visible texts and saves
 * target/start-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            RuntimeEnvironment.getApplication().getSharedPreferences(
                    beltetia.mobile.android.lib.utils.Config.PREFS_NAME, Context.MODE_PRIVATE)
                    .edit().putString(beltetia.mobile.android.lib.utils.Config.KEY_HOST, server.getHost()).commit();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            String screen = System.getProperty("screen", "");
            if (screen.length() > 0) {
                int id = activity.getResources().getIdentifier("menu_" + screen, "id", activity.getPackageName());
                View entry = id != 0 ? activity.findViewById(id) : null;
                if (entry == null) {
                    System.out.println("No menu entry for screen '" + screen + "'");
                } else {
                    entry.performClick();
                    settle();
                }
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("== Stand-in web service: " + server.getHost());
            System.out.println("== Visible texts:");
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File(System.getProperty("start.dir", "target"), "start-" + (screen.length() > 0 ? screen : "main") + ".png");
            out.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("== Screenshot: " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Lets the background loads of the screen come back (2 s), the looper's clock moving with the
     * wait so that delayed deliveries (Picasso's batched images) run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50L));
            Thread.sleep(50L);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                System.out.println("  " + t.toString().trim().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i));
            }
        }
    }
}
