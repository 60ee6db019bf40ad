// Plain stand-in for the aacdecoder library's MultiPlayer: no native AAC decoder and no audio output. playAsync opens the stream URL
// on its own thread, reports the icy-* headers as metadata and the start, reads the stream at its nominal rate (icy-br, else 128 kbit/s)
// in place of playing it, and reports the stop at its end or after stop(); a failure to open or read is reported as an exception.
package com.spoledge.aacdecoder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class MultiPlayer {

    private PlayerCallback playerCallback;
    /** The current play: stop() ends this one only, a later playAsync has its own. */
    private volatile Play current;

    private static class Play {
        volatile boolean stopped;
        volatile InputStream in;
    }

    /**
     * Ignored, as nothing is buffered for playback.
     */
    public void setAudioBufferCapacityMs(int ms) {
    }

    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    /**
     * playerPCMFeedBuffer and playerAudioTrackCreated are never called here, unlike in the
     * library.
     */
    public void playAsync(final String url) {
        final Play play = new Play();
        current = play;
        new Thread(new Runnable() {
            public void run() {
                try {
                    play(url, play);
                } catch (Exception e) {
                    if (playerCallback != null) playerCallback.playerException(e);
                }
            }
        }).start();
    }

    private void play(String url, Play play) throws Exception {
        HttpURLConnection cn = (HttpURLConnection) new URL(url).openConnection();
        cn.setRequestProperty("Icy-MetaData", "1");
        cn.setConnectTimeout(10000);
        cn.setReadTimeout(10000);
        InputStream in = play.in = cn.getInputStream();
        int kbits = 128;
        for (Map.Entry<String, List<String>> h : cn.getHeaderFields().entrySet()) {
            if (h.getKey() != null && h.getKey().toLowerCase().startsWith("icy-") && !h.getValue().isEmpty()) {
                if (h.getKey().equalsIgnoreCase("icy-br")) kbits = Integer.parseInt(h.getValue().get(0).trim());
                if (playerCallback != null) playerCallback.playerMetadata(h.getKey(), h.getValue().get(0));
            }
        }
        try {
            if (play.stopped) return;
            if (playerCallback != null) playerCallback.playerStarted();
            byte[] buf = new byte[4096];
            long begin = System.currentTimeMillis(), total = 0;
            int n;
            while (!play.stopped && (n = in.read(buf)) != -1) {
                total += n;
                long due = begin + total * 8 / kbits - System.currentTimeMillis();
                if (due > 0) Thread.sleep(due);
            }
        } catch (Exception e) {
            if (!play.stopped) throw e;
        } finally {
            try { in.close(); } catch (Exception e) { }
            // perf is always 0; the library passes its decoding performance.
            if (playerCallback != null) playerCallback.playerStopped(0);
        }
    }

    public void stop() {
        Play play = current;
        if (play != null) {
            play.stopped = true;
            InputStream is = play.in;
            if (is != null) {
                try { is.close(); } catch (Exception e) { }
            }
        }
    }
}
