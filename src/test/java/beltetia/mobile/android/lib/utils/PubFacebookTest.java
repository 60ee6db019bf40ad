package beltetia.mobile.android.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.facebook.android.Facebook;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import beltetia.mobile.android.lib.AppTestBase;
import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.ui.utils.FacebookUtils;

public class PubFacebookTest extends AppTestBase {

    private int loginEvents;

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
        assertEquals(Utils.tf.getCurrentlyDisplayed(), Utils.tf.getCurrentPub());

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
        Facebook.acceptNextLogin("JETON", 1234L);
        activity.findViewById(R.id.menu_facebook).performClick();
        idle();

        android.content.SharedPreferences prefs = activity.getSharedPreferences(Config.PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals("JETON", prefs.getString("fbToken", null));
        assertEquals(1234L, prefs.getLong("fbExpires", 0L));
        assertEquals(1, loginEvents);
        assertEquals(activity.getString(R.string.fb_granted), ShadowToast.getTextOfLatestToast());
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
}
