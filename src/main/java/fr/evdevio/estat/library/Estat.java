package fr.evdevio.estat.library;

import android.content.Context;
import android.text.TextUtils;

import fr.evdevio.estat.library.internal.EstatAgent;
import fr.evdevio.estat.library.internal.tagger.AudienceTaggerImpl;
import fr.evdevio.estat.library.internal.tagger.StreamingTaggerImpl;
import fr.evdevio.estat.library.internal.util.DebugLog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry point for the Estat Android library.
 */
public class Estat {
    private static volatile ConcurrentHashMap<String, ConcurrentHashMap<String, EstatAudienceTagger>> sAudienceMap = new ConcurrentHashMap<>();

    /**
     * Return an <code>EstatAudienceTagger </code> object to perform an AUDIENCE tags.
     * This method will return the same <code>EstatAudienceTagger </code> for two calls with the given arguments.
     *
     * @param publisherId your publisher id given by ESTAT
     * @param playerName  a specific name for the context, will be registered separately
     * @return The EstatAudienceTagger to send the tags
     */
    public static EstatAudienceTagger getAudience(String publisherId, String playerName) {
        // Null and empty player names share one key, so both calls return the same tagger.
        if (TextUtils.isEmpty(playerName)) {
            playerName = "";
        }
        // The lookups use putIfAbsent followed by get, so threads that race on the same keys all
        // end up with the one instance that won the insert.
        ConcurrentHashMap<String, EstatAudienceTagger> audiences = sAudienceMap.get(publisherId);
        if (audiences == null) {
            audiences = new ConcurrentHashMap<>();
            // Another thread may have inserted first; re-reading takes its map and drops ours.
            sAudienceMap.putIfAbsent(publisherId, audiences);
            audiences = sAudienceMap.get(publisherId);
        }
        EstatAudienceTagger audience = audiences.get(playerName);
        if (audience == null) {
            // A losing racer's new AudienceTaggerImpl is built but thrown away.
            audiences.putIfAbsent(playerName, new AudienceTaggerImpl(publisherId, playerName));
            audience = audiences.get(playerName);
        }
        return audience;
    }

    /**
     * Return a public context to perform an AUDIENCE tags using a default player name.
     * This method will return the same <code>EstatAudienceTagger </code> for two calls with the given arguments.
     *
     * @param publisherId your publisher id given by estat
     * @return The EstatAudienceTagger to send the tags
     */
    public static EstatAudienceTagger getAudience(String publisherId) {
        // Same as passing an empty player name.
        return getAudience(publisherId, null);
    }

    /**
     * Create an <code>EstatStreamingTagger</code> instance
     *
     * @param publisherId The publisherId given by estat
     * @param channel The name of the channel
     * @param context The context id
     * @param title The title of the programme
     * @param duration The duration of the programme
     * @param streamingType The streaming type of the video
     * @param positionCallback The position callback where the getPosition() method is used to get the current position. May be null.
     * @param streamingConfig The streaming configuration instance, may be null.
     * @return a new instance of <code>EstatStreamingTagger</code>
     */
    public static EstatStreamingTagger getStreaming(final String publisherId, final String channel,
            final int context, final String title,
            final int duration, final EstatStreamingTagger.StreamingType streamingType,
            final EstatStreamingTagger.PositionCallback positionCallback, final EstatStreamingTagger.StreamingConfig streamingConfig) {
        // Unlike audience taggers, each call creates a new instance; nothing is cached.
        return new StreamingTaggerImpl(publisherId, channel, context, title, duration, streamingType, positionCallback, streamingConfig);
    }

    /**
     * Return the current version of the library.
     *
     * @return the library version
     */
    public static String getVersion() {
        return "5.6";
    }

    /**
     * Initialize the library with the context.
     *
     * @param context any context (used to get application context internally)
     */
    public static void init(Context context) {
        EstatAgent.init(context);
    }

    /**
     * Enable or disable debug logging.
     *
     * @param debugEnable true to enable debug logging
     */
    public static void setLog(boolean debugEnable) {
        DebugLog.setLog(debugEnable);
    }
}
