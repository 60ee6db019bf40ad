package beltetia.mobile.android.lib.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import beltetia.mobile.android.lib.AppTestBase;
import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.ui.murduson.MurDuSonPagerFragment;
import beltetia.mobile.android.lib.ui.video.YoutubeActivity;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.Utils;

public class AboutWebVideosTest extends AppTestBase {

    @Test
    public void aboutPageShowsTheDescription() {
        activity.findViewById(R.id.menu_apropos).performClick();
        idle();
        LesIndesFragment about = Utils.gotoUtils.getCurrent();
        WebView wv = (WebView) about.getView().findViewById(R.id.indesradios_description);
        assertTrue(waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null
                && shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("plus de 130 radios locales")));
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("file:///android_asset/lesindes/logoIndes.png"));
    }

    @Test
    public void schemeLinkOpensItsFiche() {
        LesIndesFragment page = show(WebviewFragment.newInstanceWithData(STREAMING_ECRAN.ALaUne, "<a href=\"beltetia://une?id=une-1\">Une</a>", "A la une"));
        WebView wv = (WebView) page.getView().findViewById(R.id.webview_wv);
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "beltetia://une?id=une-1"));
        assertTrue(waitFor(() -> Utils.gotoUtils.getCurrent() instanceof FicheContenuFragment));
        assertEquals("Le festival des Bocageries", Utils.gotoUtils.getCurrent().getTitle());
        assertTrue(hit("/ficheune?id=une-1"));

        // An unknown fiche falls back to the mur du son; a radio link plays the radio.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "beltetia://une?id=une-404"));
        assertTrue(waitFor(() -> Utils.gotoUtils.getCurrent() instanceof MurDuSonPagerFragment));
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "beltetia://radio?id=2"));
        assertEquals("2", Utils.player.getRadioId());
    }

    @Test
    public void videosListStartsTheTappedVideo() {
        activity.findViewById(R.id.menu_videos).performClick();
        idle();
        LesIndesFragment videos = Utils.gotoUtils.getCurrent();
        ListView list = (ListView) videos.getView().findViewById(R.id.youtube_list);
        assertEquals(2, list.getAdapter().getCount());
        TextView txt = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_youtube_txt);
        assertEquals("Les Haies Vives - Chemin creux (live)", txt.getText().toString());

        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("vidHaies01", started.getStringExtra("idVideo"));
    }
}
