package beltetia.mobile.android.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Configuration;

/**
 * The app's settings (Utils.config), kept in the SharedPreferences file {@value #PREFS_NAME}.
 * The web service's address is the key {@value #KEY_HOST} ("host:port", no scheme); its default
 * is the string resource config_host. Tests and the launcher write that key before MainActivity
 * starts.
 */
public class Config {
    public static final String PREFS_NAME = "indes_config";
    public static final String KEY_HOST = "host";

    private final Context context;
    private final SharedPreferences prefs;
    private Configuration configuration;
    /**
     * These are placeholder values of 1 until configureForOrientation runs.
     */
    private int nbPochettesParLigne = 1;
    private int pochetteWidthMds = 1;

    public Config(Context context) {
        // Only the application context is kept, so a Config never holds on to the activity it was
        // created with.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    private void putLong(String key, long value) {
        // commit() writes synchronously. The value is stored when the setter returns, and the
        // caller waits for the write.
        prefs.edit().putLong(key, value).commit();
    }

    private List<String> getIds(String key) {
        String s = prefs.getString(key, "");
        // Ids are stored comma-joined, e.g. ["a","b"] as "a,b", so an id must not contain a comma.
        // An empty string reads back as an empty list rather than [""]. A new modifiable list is
        // returned on each call.
        return s.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(s.split(",")));
    }

    private void setIds(String key, List<String> ids) {
        prefs.edit().putString(key, TextUtils.join(",", ids)).commit();
    }

    public String getHost() {
        // The key is read on every call, so a host written by the launcher applies without
        // recreating Config.
        return prefs.getString(KEY_HOST, context.getString(R.string.config_host));
    }

    public boolean isDebug() {
        return context.getResources().getBoolean(R.bool.config_debug);
    }

    /** Fits the mur du son's covers to the screen: config_nb_pochettes covers across its width. */
    public void configureForOrientation(Activity activity) {
        nbPochettesParLigne = activity.getResources().getInteger(R.integer.config_nb_pochettes);
        // This uses integer division. For example, 1080 px with 4 covers gives 270 px each, and
        // any remainder is dropped. config_nb_pochettes must not be 0.
        pochetteWidthMds = activity.getResources().getDisplayMetrics().widthPixels / nbPochettesParLigne;
    }

    public int getNbPochettesParLigne() {
        return nbPochettesParLigne;
    }

    public int getPochetteWidthMds() {
        return pochetteWidthMds;
    }

    /** The remote settings read at start by IndesInit. */
    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public String getTitlePlaceholderLabel() {
        // This is null until setConfiguration has been called.
        return configuration != null ? configuration.getTitlePlaceholderLabel() : null;
    }

    // Favourites of the personal mur du son
    public List<String> getRadiosFavoritesIds() {
        return getIds("radiosFavorites");
    }

    public void setRadioFavoritesIds(List<String> ids) {
        setIds("radiosFavorites", ids);
    }

    public List<String> getAmbiancesFavoritesIds() {
        return getIds("ambiancesFavorites");
    }

    public void setAmbiancesFavoritesIds(List<String> ids) {
        setIds("ambiancesFavorites", ids);
    }

    public List<String> getArtistesFavorisIds() {
        return getIds("artistesFavoris");
    }

    public void setArtistesFavorisIds(List<String> ids) {
        setIds("artistesFavoris", ids);
    }

    public boolean isMdspEmpty() {
        // The three lists are read from the preferences on each call.
        return getRadiosFavoritesIds().isEmpty() && getAmbiancesFavoritesIds().isEmpty() && getArtistesFavorisIds().isEmpty();
    }

    public boolean isMdspInitialized() {
        return prefs.getBoolean("mdspInitialized", false);
    }

    public void setMdspInitialized(boolean b) {
        prefs.edit().putBoolean("mdspInitialized", b).commit();
    }

    // Sleep timer: duration in seconds, expiry time in ms (0 when off)
    public long getTimerValue() {
        return getLong("timerValue", 0L);
    }

    public void setTimerValue(long seconds) {
        putLong("timerValue", seconds);
    }

    public long getTimerExpire() {
        return getLong("timerExpire", 0L);
    }

    public void setTimerExpire(long time) {
        putLong("timerExpire", time);
    }

    // Alarm clock: time of day in minutes, next ring in ms (0 when off), radio
    public long getAlarmValue() {
        // Until an alarm time is set, the default comes from the resources.
        return getLong("alarmValue", context.getResources().getInteger(R.integer.config_alarm_default));
    }

    public long getAlarmTimestamp() {
        return getLong("alarmTimestamp", 0L);
    }

    public void setAlarmTimestamp(long time) {
        putLong("alarmTimestamp", time);
    }

    public void setAlarmRadioId(String id) {
        prefs.edit().putString("alarmRadioId", id).commit();
    }

    public String getAlarmRadioId() {
        return prefs.getString("alarmRadioId", null);
    }

    public void setAlarmValue(long minutes) {
        putLong("alarmValue", minutes);
    }

    // Player
    public int getStreamQuality() {
        // Quality 1 applies until a value is stored.
        return prefs.getInt("streamQuality", 1);
    }

    public void setLastRadioId(String id) {
        prefs.edit().putString("lastRadioId", id).commit();
        // The list is kept most recent first, without duplicates, and capped at 10. For example,
        // playing "b" with ["a","b","c"] gives ["b","a","c"].
        List<String> ids = getLastRadiosIds();
        ids.remove(id);
        ids.add(0, id);
        // The subList view is joined and written at once, so it is not kept.
        setIds("lastRadiosIds", ids.subList(0, Math.min(ids.size(), 10)));
    }

    /** The radio played last (AbstractPlayer), or null: the player bar's radio at start. */
    public String getLastRadioId() {
        return prefs.getString("lastRadioId", null);
    }

    /** The radios played last, the latest first (RadiosDernieresFragment). */
    public List<String> getLastRadiosIds() {
        return getIds("lastRadiosIds");
    }

    // Rating prompt
    public void incrementNotationClicsCovers() {
        prefs.edit().putInt("notationClicsCovers", prefs.getInt("notationClicsCovers", 0) + 1).commit();
    }

    public void setNotationDernierPlusTard(long time) {
        putLong("notationDernierPlusTard", time);
    }

    public void setNotationVersionDernierRefus(String version) {
        prefs.edit().putString("notationVersionDernierRefus", version).commit();
    }

    public void setNotationVersionDernierVote(String version) {
        prefs.edit().putString("notationVersionDernierVote", version).commit();
    }

    public int getNotationClicsCovers() {
        return prefs.getInt("notationClicsCovers", 0);
    }

    public long getNotationDernierPlusTard() {
        return getLong("notationDernierPlusTard", 0);
    }

    public String getNotationVersionDernierRefus() {
        return prefs.getString("notationVersionDernierRefus", null);
    }

    public String getNotationVersionDernierVote() {
        return prefs.getString("notationVersionDernierVote", null);
    }

    // Facebook
    public void setFBToken(String token) {
        prefs.edit().putString("fbToken", token).commit();
    }

    public void setFBExpires(long expires) {
        putLong("fbExpires", expires);
    }

    public String getFBToken() {
        return prefs.getString("fbToken", null);
    }

    public long getFBExpires() {
        return getLong("fbExpires", 0L);
    }

    public void setFBSuggested(boolean b) {
        prefs.edit().putBoolean("fbSuggested", b).commit();
    }

    /** Whether the suggestion to share on Facebook was declined. */
    public boolean isFBSuggested() {
        return prefs.getBoolean("fbSuggested", false);
    }

    /** Counts one more launch of the app (the Facebook suggestion comes every few launches). */
    public void incrementNbLancements() {
        prefs.edit().putInt("nbLancements", getNbLancements() + 1).commit();
    }

    public int getNbLancements() {
        return prefs.getInt("nbLancements", 0);
    }

    // Ads
    public void setTF1NextBandeauDisplay(long time) {
        putLong("tf1NextBandeauDisplay", time);
    }

    /** No mur du son banner before this time (ms). */
    public long getTF1NextBandeauDisplay() {
        return getLong("tf1NextBandeauDisplay", 0L);
    }
}
