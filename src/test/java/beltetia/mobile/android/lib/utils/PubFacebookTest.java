package beltetia.mobile.android.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.appnexus.oas.mobilesdk.XAdView;
import com.appnexus.oas.mobilesdk.XInterstitialAdDialog;
import com.appsflyer.AppsFlyerLib;
import com.facebook.android.Facebook;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import beltetia.mobile.android.lib.AppTestBase;
import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.player.PlayerMetadataChangedEvent;
import beltetia.mobile.android.lib.ui.MainActivity;
import beltetia.mobile.android.lib.ui.utils.FacebookUtils;

@org.robolectric.annotation.Config(shadows = {PubFacebookTest.Interstitiel.class, PubFacebookTest.AppsFlyer.class, PubFacebookTest.Graph.class})
public class PubFacebookTest extends AppTestBase {

    /** What the app asked of the ad, install-tracking and Facebook stand-ins. */
    static final List<String> calls = new CopyOnWriteArrayList<>();

    @Implements(XInterstitialAdDialog.class)
    public static class Interstitiel {
        @Implementation
        protected void show() {
            calls.add("interstitiel");
        }
    }

    @Implements(AppsFlyerLib.class)
    public static class AppsFlyer {
        @Implementation
        protected static void trackEvent(Context context, String name, Map<String, Object> values) {
            calls.add(name);
        }
    }

    @Implements(Facebook.class)
    public static class Graph {
        @Implementation
        protected String request(String path, Bundle params, String method) {
            calls.add(path + " " + params.getString("message"));
            return "false";
        }

        @Implementation
        protected String logout(Context context) {
            calls.add("logout");
            return "true";
        }
    }

    private int loginEvents;

    /** Radios whose title on air reached the bus's listeners. */
    private final List<String> onAir = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onMetadata(PlayerMetadataChangedEvent event) {
        if (Utils.player.getMetadatas() != null) {
            onAir.add(Utils.player.getMetadatas().getRadioId());
        }
    }

    @Subscribe
    public void onLogin(FacebookUtils.FacebookLoginSuccessEvent event) {
        loginEvents++;
    }

    private void playFromPlayerBar() {
        Utils.player.setRadioId(Utils.datas.getRadios().getRadios().get(0).getId());
        activity.findViewById(R.id.player_play).performClick();
    }

    @Test
    public void adIsShownTrackedThenTheRadioStarts() {
        Map<String, Object> pub = new HashMap<>();
        pub.put("url", "http://" + server.getHost() + "/pub/preroll.html");
        pub.put("tracking", Collections.singletonMap("Show", Collections.singletonList("http://" + server.getHost() + "/tracking/pub-show")));
        server.setPub(pub);
        playFromPlayerBar();

        assertTrue(waitFor(() -> activity.findViewById(R.id.pub_webview) != null));
        WebView webView = (WebView) activity.findViewById(R.id.pub_webview);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        assertTrue(waitFor(() -> hit("/tracking/pub-show") && Utils.player.getStatus() == 1));
        assertEquals(Utils.tf1PubUtils.getCurrentlyDisplayed(), Utils.tf1PubUtils.getCurrentPub());

        activity.findViewById(R.id.pub_fermer).performClick();
        assertNull(activity.findViewById(R.id.pub_webview));
    }

    @Test
    public void withoutAdTheRadioStartsStraightAway() {
        playFromPlayerBar();
        assertTrue(waitFor(() -> Utils.player.getStatus() == 1));
        assertTrue(hit("/pub?position=preroll"));
        assertNull(activity.findViewById(R.id.pub_webview));
    }

    @Test
    public void facebookLoginStoresTheTokenAndPostsTheEvent() {
        Utils.events.register(this);
        long expires = System.currentTimeMillis() + 3600000L;
        Facebook.acceptNextLogin("JETON", expires);
        activity.findViewById(R.id.menu_facebook).performClick();
        idle();

        android.content.SharedPreferences prefs = activity.getSharedPreferences(Config.PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals("JETON", prefs.getString("fbToken", null));
        assertEquals(expires, prefs.getLong("fbExpires", 0L));
        assertEquals(1, loginEvents);
        assertEquals(activity.getString(R.string.fb_granted), ShadowToast.getTextOfLatestToast());

        // A later start, at a launch that suggests, keeps the login: no suggestion, and a live
        // title posts without a new login
        prefs.edit().putInt("nbLancements", 9).commit();
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        assertTrue(waitFor(() -> Utils.config.getConfiguration() != null));
        assertNull(ShadowDialog.getLatestDialog());
        calls.clear();
        Utils.fbUtils.enableLive();
        playFromPlayerBar();
        assertTrue(waitFor(() -> !calls.isEmpty()));
        assertTrue(calls.get(0).startsWith("me/feed J'écoute "));
    }

    @Test
    public void refusedFacebookLoginShowsTheMessage() {
        Utils.events.register(this);
        activity.findViewById(R.id.menu_facebook).performClick();
        idle();

        assertEquals(activity.getString(R.string.fb_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(0, loginEvents);
        assertNull(activity.getSharedPreferences(Config.PREFS_NAME, Context.MODE_PRIVATE).getString("fbToken", null));
    }

    private void tap(int menuEntry) {
        activity.findViewById(menuEntry).performClick();
        idle();
    }

    private String facebookEntry() {
        return ((TextView) activity.findViewById(R.id.menu_facebook)).getText().toString();
    }

    @Test
    public void murDuSonAdsOnlyWithTF1AndOneInterstitialPerInterval() {
        calls.clear();
        assertTrue(waitFor(() -> Utils.config.getConfiguration() != null));
        tap(R.id.menu_radios);
        tap(R.id.menu_murduson);
        assertNull(Utils.tf1PubUtils.getAdView());
        assertTrue(calls.isEmpty());

        Utils.config.getConfiguration().setTF1Enabled(true);
        tap(R.id.menu_radios);
        tap(R.id.menu_murduson);
        XAdView bandeau = Utils.tf1PubUtils.getAdView();
        assertNotNull(bandeau);
        assertEquals(Collections.singletonList("interstitiel"), calls);
        // Within the interval (300 s) the wall asks for a banner again, not for an interstitial
        tap(R.id.menu_radios);
        tap(R.id.menu_murduson);
        assertNotSame(bandeau, Utils.tf1PubUtils.getAdView());
        assertEquals(1, calls.size());
    }

    @Test
    public void suggestionAtTheSetLaunchYesTracksAndLogsIn() {
        calls.clear();
        assertTrue(waitFor(() -> Utils.config.getConfiguration() != null));
        // The stand-in suggests every 10 launches: the next start is the 10th
        activity.getSharedPreferences(Config.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("nbLancements", 9).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Facebook.acceptNextLogin("JETON", 0L);
        ShadowDialog.getLatestDialog().findViewById(R.id.shareFBSuggest_yesbutton).performClick();
        idle();

        assertEquals(Collections.singletonList("facebook_connect_pop"), calls);
        assertEquals("JETON", activity.getSharedPreferences(Config.PREFS_NAME, Context.MODE_PRIVATE).getString("fbToken", null));
        assertEquals(activity.getString(R.string.start_menu_facebook_live), facebookEntry());
    }

    @Test
    public void liveSharingPostsTheTitleUntilTheMenuEntryTurnsItOff() {
        calls.clear();
        Facebook.acceptNextLogin("JETON", 0L);
        tap(R.id.menu_facebook);
        assertEquals(activity.getString(R.string.start_menu_facebook_live), facebookEntry());
        playFromPlayerBar();
        assertTrue(waitFor(() -> !calls.isEmpty()));
        assertTrue(calls.get(0).startsWith("me/feed J'écoute "));
        assertTrue(calls.get(0).endsWith(" sur " + Utils.datas.getRadioOrWebRadio(Utils.player.getRadioId()).getNom()));

        // Stopped, the bar still follows what is on air: the next post is the next radio played
        activity.findViewById(R.id.player_play).performClick();
        assertTrue(waitFor(() -> Utils.player.getStatus() == 0));
        Utils.events.register(this);
        Utils.player.setRadioId(Utils.datas.getRadios().getRadios().get(1).getId());
        assertTrue(waitFor(() -> onAir.contains(Utils.player.getRadioId())));
        Radio suivante = Utils.datas.getRadios().getRadios().get(2);
        Utils.player.setRadioId(suivante.getId());
        assertTrue(waitFor(() -> onAir.contains(suivante.getId())));
        activity.findViewById(R.id.player_play).performClick();
        assertTrue(waitFor(() -> calls.size() > 1));
        assertTrue(calls.get(1).endsWith(" sur " + suivante.getNom()));

        tap(R.id.menu_facebook);
        assertEquals(activity.getString(R.string.start_menu_facebook), facebookEntry());
        assertTrue(waitFor(() -> calls.contains("logout")));
        assertNull(Utils.config.getFBToken());
    }

    @Test
    public void adWhoseSoundCannotBeReadFallsBackToTheRadio() {
        Map<String, Object> pub = new HashMap<>();
        pub.put("url", "http://" + server.getHost() + "/pub/preroll.html");
        pub.put("audio", "http://" + server.getHost() + "/pub/absent.mp3");
        server.setPub(pub);
        playFromPlayerBar();
        assertTrue(waitFor(() -> Utils.player.getStatus() == 1));
        assertTrue(hit("/stream/"));
    }
}
