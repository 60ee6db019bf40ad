/*
 * Drives playback through Utils.player from start to end: each test either picks a radio through
 * the UI or calls setRadioId then playStart, then polls waitFor until the player's status or the
 * server's recorded hits match, and finally checks the player bar's labels and button drawable. A
 * Recorder registered on Utils.events collects each status change and error the player posts, so
 * tests can assert on their order and count. Stream URLs are rewritten on the shared Utils.datas
 * radio objects to force a failing stream, a short one or a missing backup.
 */
package beltetia.mobile.android.lib.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import beltetia.mobile.android.lib.AppTestBase;
import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Flux;
import beltetia.mobile.android.lib.player.impl.AbstractPlayer;
import beltetia.mobile.android.lib.player.impl.PlayerMetadatasImpl;
import beltetia.mobile.android.lib.ui.widgets.PlayerView;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Playing a radio through Utils.player (the phone player, AACPlayer over the stand-in decoder and
 * MediaPlayer) against the stand-in's streams and titles on air, as seen in the player bar.
 */
public class PlayerTest extends AppTestBase {

    /** What the player reports on the bus. */
    public static class Recorder {
        /**
         * Holds Utils.player.getStatus() read when each event is delivered, not a value carried by
         * the event, so it records the status the player had at delivery time.
         */
        final List<Integer> statuses = new ArrayList<Integer>();
        final List<PlayerErrorEvent> errors = new ArrayList<PlayerErrorEvent>();

        /**
         * Otto calls this for each PlayerStatusChangedEvent posted after record() registers the
         * recorder; earlier events are never seen.
         */
        @Subscribe
        public void status(PlayerStatusChangedEvent e) {
            statuses.add(Utils.player.getStatus());
        }

        @Subscribe
        public void error(PlayerErrorEvent e) {
            // The whole event is kept so tests can read hasBackup and getRadioId afterwards.
            errors.add(e);
        }
    }

    /**
     * Call it before starting playback, or the first events are missed.
     */
    private Recorder record() {
        Recorder r = new Recorder();
        Utils.events.register(r);
        return r;
    }

    private PlayerView bar() {
        // The player bar is the first child of the R.id.main_player container.
        return (PlayerView) ((ViewGroup) activity.findViewById(R.id.main_player)).getChildAt(0);
    }

    private String text(int id) {
        return ((TextView) bar().findViewById(id)).getText().toString();
    }

    private int buttonRes() {
        // Reads back the resource id Robolectric noted when the button's drawable was made, so
        // tests can compare it with R.drawable.player_play, player_stop or player_pause.
        return shadowOf(bar().getPlayButton().getDrawable()).getCreatedFromResId();
    }

    /** The title the stand-in says is on air for the radio. */
    private JSONObject onAir(String rid) throws Exception {
        // The "\\A" delimiter makes Scanner return the whole body as one token, which is parsed as
        // JSON whose "data" object holds the title and artist.
        try (InputStream in = new URL("http://" + server.getHost() + "/metadatas?rid=" + rid).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
        }
    }

    /** Picks the radio in the search list by name, as a person does. */
    private void pickInList(String name) {
        // Opens the radios menu entry, then clicks radios_menu_btn_radio and radios_menu_btn_nom;
        // each idle lets the screen change run before the next view lookup.
        activity.findViewById(R.id.menu_radios).performClick();
        idle();
        View menu = Utils.gotoUtils.getCurrent().getView();
        menu.findViewById(R.id.radios_menu_btn_radio).performClick();
        menu.findViewById(R.id.radios_menu_btn_nom).performClick();
        idle();
        ListView list = (ListView) Utils.gotoUtils.getCurrent().getView().findViewById(R.id.radios_list);
        // Each row is built through the adapter rather than read from the list's children, and the
        // first row whose radiositem_txt equals the name exactly is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.radiositem_txt)).getText().toString())) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no radio " + name);
    }

    private void play(String rid) {
        // The radio id is set first so playStart starts that radio.
        Utils.player.setRadioId(rid);
        Utils.player.playStart();
    }

    @Test
    public void radioPlaysWithTitleOnAirInTheBarThenStops() throws Exception {
        Recorder r = record();
        pickInList("Radio Azur");
        assertTrue(waitFor(() -> Utils.player.getStatus() == 1));
        assertEquals("1", Utils.player.getRadioId());
        // indexOf returns -1 when status 2 never came, so the first check rejects that run; for
        // [2, 1] it passes (0 < 1), for [1, 2] it fails (1 > 0).
        assertTrue(r.statuses.indexOf(2) >= 0 && r.statuses.indexOf(2) < r.statuses.lastIndexOf(1));
        assertTrue(hit("/stream/1.mp3"));
        JSONObject metas = onAir("1");
        // metas is fetched once; the bar's title is polled because it only updates once metadata
        // arrives, then the artist is checked.
        assertTrue(waitFor(() -> metas.optString("title").equals(text(R.id.player_titre))));
        assertEquals(metas.getString("artist"), text(R.id.player_artiste));
        assertEquals(R.drawable.player_stop, buttonRes());

        // A click while status is 1 stops playback: status 0 and the play drawable, with no error
        // recorded over the whole test.
        bar().getPlayButton().performClick();
        idle();
        assertEquals(0, Utils.player.getStatus());
        assertEquals(R.drawable.player_play, buttonRes());
        assertTrue(r.errors.isEmpty());
    }

    @Test
    public void unreachableStreamReportsErrorAndFallsBackToTheBackupStream() {
        Recorder r = record();
        // This Flux is the one Utils.datas holds, so the change reaches play("1"); port 1 on
        // loopback refuses the connection, giving one error with a backup, after which status 1 is
        // reached on the 1-bd stream and no toast is shown.
        Flux flux = Utils.datas.getRadio("1").getFlux();
        flux.setFluxHD("http://127.0.0.1:1/stream/1.mp3");
        play("1");
        assertTrue(waitFor(() -> Utils.player.getStatus() == 1));
        assertEquals(1, r.errors.size());
        assertTrue(r.errors.get(0).hasBackup());
        assertTrue(hit("/stream/1-bd.mp3"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        Utils.player.playStop();

        // With no fluxBD, the second error carries no backup and the radio id, and the player
        // falls back to status 0.
        flux.setFluxBD(null);
        play("1");
        assertTrue(waitFor(() -> r.errors.size() == 2));
        assertFalse(r.errors.get(1).hasBackup());
        assertEquals("1", r.errors.get(1).getRadioId());
        assertTrue(waitFor(() -> Utils.player.getStatus() == 0));
        // Without a backup the person is told the radio can't be read.
        assertEquals(activity.getString(R.string.player_error_fatal, Utils.datas.getRadio("1").getNom()), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void streamThatEndsAtOnceIsStartedAgainOnceThenStops() {
        Recorder r = record();
        // The HD stream points at a path that the test expects to end at once; the wait needs
        // status 1 to have been seen and status 0 now.
        Utils.datas.getRadio("1").getFlux().setFluxHD("http://" + server.getHost() + "/image?id=court");
        play("1");
        assertTrue(waitFor(() -> r.statuses.contains(1) && Utils.player.getStatus() == 0));
        // Exact path matches are counted: 2 means one read plus one restart, and a third read
        // would fail the test.
        int reads = 0;
        for (String h : server.getHits()) {
            reads += h.equals("/image?id=court") ? 1 : 0;
        }
        assertEquals(2, reads);
    }

    @Test
    public void radioPickedWhileAnAdWithItsTitlePlaysIsKept() {
        // playPub is only on AbstractPlayer, hence the cast; while the ad tagged for radio "1"
        // plays, setRadioId("2") still switches the radio and saves it as the last radio in
        // Utils.config.
        Utils.player.setRadioId("1");
        ((AbstractPlayer) Utils.player).playPub("http://" + server.getHost() + "/stream/pub.mp3",
                new PlayerMetadatasImpl("1", "Publicité", "Annonce", null, null));
        assertTrue(Utils.player.isPlayingPub());
        Utils.player.setRadioId("2");
        assertEquals("2", Utils.player.getRadioId());
        assertEquals("2", Utils.config.getLastRadioId());
    }

    @Test
    public void bulletinShowsItsTitlesPausesThenReturnsToTheLiveRadio() {
        // Every data source now reports a 2000 ms duration with no preparation delay, so the
        // bulletin ends once the looper clock moves past 2 s.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        play("1");
        assertTrue(waitFor(() -> Utils.player.getStatus() == 1));
        Utils.player.playBulletin("http://" + server.getHost() + "/stream/1-infos.mp3",
                new PlayerMetadatasImpl("1", "Le journal", "Flash de 8h", null, null), true);
        // The bulletin's own metadata title is shown in the bar and the button shows the pause
        // drawable, not stop.
        assertTrue(waitFor(() -> Utils.player.isPlayingBulletin() && Utils.player.getStatus() == 1));
        assertTrue(waitFor(() -> "Flash de 8h".equals(text(R.id.player_titre))));
        assertEquals(R.drawable.player_pause, buttonRes());

        // The bar's button pauses a bulletin and resumes it where it was.
        bar().getPlayButton().performClick();
        // Pausing gives status 0 and the play drawable; the second click resumes with the bulletin
        // still current.
        assertTrue(waitFor(() -> Utils.player.getStatus() == 0));
        assertEquals(R.drawable.player_play, buttonRes());
        bar().getPlayButton().performClick();
        assertTrue(waitFor(() -> Utils.player.getStatus() == 1));
        assertTrue(Utils.player.isPlayingBulletin());

        // Once read to its end, the bulletin gives way to the radio's live stream.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // Advancing 3 s passes the 2000 ms duration, so the bulletin completes and live playback
        // takes over with the stop drawable.
        assertTrue(waitFor(() -> !Utils.player.isPlayingBulletin() && Utils.player.getStatus() == 1));
        assertEquals(R.drawable.player_stop, buttonRes());
    }
}
