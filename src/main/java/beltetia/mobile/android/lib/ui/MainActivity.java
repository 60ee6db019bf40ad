package beltetia.mobile.android.lib.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import beltetia.mobile.android.android.lib.player.AACPlayer;
import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Archive;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.events.FavorisChangeEvent;
import beltetia.mobile.android.lib.events.GoToEvent;
import beltetia.mobile.android.lib.events.MainHeaderChangedEvent;
import beltetia.mobile.android.lib.events.SearchToggleEvent;
import beltetia.mobile.android.lib.player.PlayerErrorEvent;
import beltetia.mobile.android.lib.player.PlayerRadioChangeEvent;
import beltetia.mobile.android.lib.player.lockscreen.LockScreenHelper;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.ui.utils.FacebookUtils;
import beltetia.mobile.android.lib.ui.utils.InAppNotif;
import beltetia.mobile.android.lib.ui.widgets.IndesDrawer;
import beltetia.mobile.android.lib.ui.widgets.PlayerView;
import beltetia.mobile.android.lib.utils.Config;
import beltetia.mobile.android.lib.utils.Datas;
import beltetia.mobile.android.lib.utils.Events;
import beltetia.mobile.android.lib.utils.GotoUtils;
import beltetia.mobile.android.lib.utils.Http;
import beltetia.mobile.android.lib.utils.ImageLoader;
import beltetia.mobile.android.lib.utils.IndesInit;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.OrientationUtils;
import beltetia.mobile.android.lib.utils.TF1PubUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils;
import beltetia.mobile.android.lib.utils.Utils;
import beltetia.mobile.android.lib.utils.chromecast.CastUtils;
import beltetia.mobile.android.lib.utils.chromecast.ChromecastPlayer;
import beltetia.mobile.android.lib.ws.parsers.Parser;

/**
 * The start: creates the app's shared members (Utils), shows the side menu in its drawer, the
 * player bar and the first screen, and handles the events that drive the main screen.
 */
public class MainActivity extends FragmentActivity {
    public static final String TAG = LogUtils.getLogTag(MainActivity.class);

    /** Reads the /archives answer: the last titles played on a radio. */
    private static final Parser<List<Archive>> ARCHIVE_PARSER = new Parser<List<Archive>>() {
        @Override
        public List<Archive> parse(JSONObject object) throws Exception {
            ensure(object, "data");
            // org.json throws when data or archives is missing, which fails the whole parse.
            JSONArray array = object.getJSONObject("data").getJSONArray("archives");
            List<Archive> archives = new ArrayList<Archive>();
            // The titles keep the order of the answer; an empty array gives an empty list, not
            // null.
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Archive archive = new Archive();
                archive.setArtist(getString(o, "artist", false));
                archive.setTitle(getString(o, "title", false));
                archive.setCoverId(getString(o, "coverId", false));
                // 0L is passed as the fallback for the timestamp.
                archive.setTimestamp(getLong(o, "timestamp", 0L, false));
                archives.add(archive);
            }
            return archives;
        }
    };

    /** Parser of the last titles of a radio (ArchivesLoaderThread, FicheRadioFragment). */
    public static Parser<List<Archive>> getArchiveParser() {
        // The parser is one shared instance and keeps no state between calls.
        return ARCHIVE_PARSER;
    }

    /** Recent titles of the radio playing, filled by ArchivesLoaderThread. */
    ViewGroup histoTitresRecents;
    View infoZone;
    View pbInfoZone;

    private IndesDrawer drawer;
    private MenuSlide menu;
    private TextView title;
    private TextView subTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: Config, Events and Datas must exist before AACPlayer, which is built
        // from Utils.datas, Utils.config and the bus.
        Utils.config = new Config(this);
        Utils.events = new Events();
        Utils.http = new Http();
        Utils.datas = new Datas();
        Utils.imageLoader = new ImageLoader(this);
        Utils.gotoUtils = new GotoUtils(this);
        Utils.orientationUtils = new OrientationUtils(this);
        Utils.tracking = new TrackingUtils(this);
        // The player gets the application context so it does not keep this activity alive.
        Utils.player = new AACPlayer(getApplicationContext(), Utils.datas, Utils.config, Utils.events.getBus());
        // No reference is kept here; the helper stays reachable through its registration on the
        // bus.
        new LockScreenHelper(getApplicationContext());
        Utils.cast = new CastUtils(this);
        Utils.tf1PubUtils = new TF1PubUtils(this);
        Utils.fbUtils = new FacebookUtils(this);
        Utils.config.configureForOrientation(this);

        // Every findViewById below needs this layout to be set first; before it, they return null.
        setContentView(R.layout.main);
        Utils.cast.setButton(findViewById(R.id.main_cast_button));
        drawer = (IndesDrawer) findViewById(R.id.main_drawer);
        menu = (MenuSlide) findViewById(R.id.main_menu);
        title = (TextView) findViewById(R.id.main_title);
        subTitle = (TextView) findViewById(R.id.main_subtitle);
        histoTitresRecents = (ViewGroup) findViewById(R.id.main_histo_titres);
        infoZone = findViewById(R.id.main_info_zone);
        pbInfoZone = findViewById(R.id.main_info_progress);
        PlayerView playerView = new PlayerView(this);
        playerView.setControlCallbacks(Utils.tf1PubUtils);
        ((ViewGroup) findViewById(R.id.main_player)).addView(playerView);

        drawer.setHandle(findViewById(R.id.main_menu_button));
        // Applied once here and again on each configuration change.
        updateDrawerLock();
        menu.fill();

        // Registered before IndesInit.init, so events posted during init reach this activity and
        // tracking.
        Utils.events.register(this);
        Utils.events.register(Utils.tracking);
        IndesInit.init(this);
        // the bar's Play plays the radio played last, if any, and its last titles show once the
        // catalogue's load has started
        Utils.player.setRadioId(Utils.config.getLastRadioId());

        // Only on a fresh start; after a recreation the fragment manager restores the screen that
        // was shown.
        if (savedInstanceState == null) {
            LesIndesFragment first = getFirstScreen();
            // Nothing is shown if the menu gives no screen for that id.
            if (first != null) {
                Utils.gotoUtils.goTo(first, false);
            }
        }
    }

    /** The screen shown at start: the mur du son, where the app also lands when a link fails. */
    private LesIndesFragment getFirstScreen() {
        return MenuSlide.createScreen(R.id.menu_murduson);
    }

    /** On a tablet in landscape the menu stays open beside the page. */
    private void updateDrawerLock() {
        // Both conditions must hold; a phone in landscape keeps the sliding menu.
        boolean locked = Utils.orientationUtils.isTablette() && Utils.orientationUtils.isLandscape();
        drawer.setLocked(locked);
        // The menu button is hidden while the menu cannot be closed.
        findViewById(R.id.main_menu_button).setVisibility(locked ? View.GONE : View.VISIBLE);
    }

    void closeMenu() {
        drawer.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set back to false in onPause, so the flag is true only between resume and pause.
        Utils.player.setUIStarted(true);
    }

    @Override
    protected void onPause() {
        Utils.player.setUIStarted(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only this activity is unregistered; tracking stays on the bus.
        Utils.events.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplied on every configuration change, and the drawer lock then follows the new
        // orientation.
        Utils.config.configureForOrientation(this);
        updateDrawerLock();
        Utils.orientationUtils.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // A drawer locked open on a tablet in landscape is not closed by Back; Back goes to the
        // screens instead.
        if (drawer.isOpen() && !drawer.isLockedOpen()) {
            drawer.close();
            return;
        }
        super.onBackPressed();
    }

    /** While casting, the volume keys move the Chromecast's volume and leave the phone's as it is. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        // Only while Utils.player is the Chromecast player; with other players the system handles
        // the keys.
        if ((code == KeyEvent.KEYCODE_VOLUME_UP || code == KeyEvent.KEYCODE_VOLUME_DOWN) && Utils.player instanceof ChromecastPlayer) {
            // Only key down changes the volume, but the up event is consumed too, so the phone's
            // volume never changes.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (code == KeyEvent.KEYCODE_VOLUME_UP) {
                    Utils.cast.volumeUp();
                } else {
                    Utils.cast.volumeDown();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Plays the radio of the given id. */
    public void play(String id) {
        // The id is set before playStart so that the new radio starts, not the one played before.
        Utils.player.setRadioId(id);
        Utils.player.playStart();
    }

    /** Shows the last titles of the radio now playing under the player bar. */
    @Subscribe
    public void onRadioChanged(PlayerRadioChangeEvent event) {
        // A null id, or an id missing from the catalogue, loads nothing and leaves the zone as it
        // was.
        Radio radio = event.getRadioId() != null ? Utils.datas.getRadioOrWebRadio(event.getRadioId()) : null;
        if (radio == null) {
            return;
        }
        pbInfoZone.setVisibility(View.VISIBLE);
        // The titles are loaded off the UI thread.
        new ArchivesLoaderThread(this, radio).start();
    }

    /** A stream that can't be read and has no backup: the message ChromecastPlayer.setError shows. */
    @Subscribe
    public void onPlayerError(PlayerErrorEvent event) {
        // With a backup the player retries on it, so no message is shown; a radio missing from the
        // catalogue gets no message either.
        Radio r = event.hasBackup() ? null : Utils.datas.getRadioOrWebRadio(event.getRadioId());
        if (r != null) {
            InAppNotif.doError(this, getString(R.string.player_error_fatal, r.getNom()));
        }
    }

    /** The personal wall built on the old favourites is dropped; the loader builds it again. */
    @Subscribe
    public void onFavorisChange(FavorisChangeEvent event) {
        // The loader may not exist yet; in that case there is nothing to reset.
        if (Utils.mdsLoader != null) {
            Utils.mdsLoader.resetPerso();
        }
    }

    /** Shows or hides the search field (mur du son perso editing pages). */
    @Subscribe
    public void onSearchToggle(SearchToggleEvent event) {
        findViewById(R.id.main_recherche_filter).setVisibility(event.isVisible() ? View.VISIBLE : View.GONE);
    }

    /** After a Facebook login the menu entry shows live sharing (MenuSlideHandler message 2). */
    @Subscribe
    public void onFacebookLogin(FacebookUtils.FacebookLoginSuccessEvent event) {
        // Sent through the menu's handler, so the update runs on that handler's thread.
        menu.handler.sendEmptyMessage(2);
    }

    @Subscribe
    public void onGoTo(GoToEvent event) {
        Utils.gotoUtils.goTo(event.getFragment(), event.isAddToBackStack());
    }

    /** Shows the title and subtitle of the screen shown. */
    @Subscribe
    public void onHeaderChanged(MainHeaderChangedEvent event) {
        LesIndesFragment f = Utils.gotoUtils.getCurrent();
        String t = f != null ? f.getTitle() : null;
        String st = f != null ? f.getSubTitle() : null;
        // With no current screen, or a screen without a title, the app name is shown.
        title.setText(t != null ? t : getString(R.string.app_name));
        subTitle.setText(st);
        // GONE, not INVISIBLE, so a missing subtitle leaves no empty line.
        subTitle.setVisibility(st != null ? View.VISIBLE : View.GONE);
    }
}
