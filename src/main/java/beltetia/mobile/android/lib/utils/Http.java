/*
 * Builds web service URLs on the configured host, fetches them with HttpURLConnection and returns
 * or drops the body. executeLongService and loadAndForget both go through load. load reads the
 * whole answer as UTF-8 text, or throws IOException for any status outside 2xx. executeLongService
 * then parses that text as a JSON object and hands it to the given Parser.
 */
package beltetia.mobile.android.lib.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import android.util.Log;

import beltetia.mobile.android.lib.ws.parsers.Parser;

/**
 * Calls to the app's web service (Utils.http).
 */
public class Http {

    private static final String TAG = LogUtils.getLogTag(Http.class);

    private static final int TIMEOUT = 20000;

    /**
     * GET http://host/path?query and hands the JSON answer to the parser.
     */
    public <T> T executeLongService(Parser<T> parser, String path, String query) throws Exception {
        String url = "http://" + Utils.config.getHost() + path + (query != null && query.length() > 0 ? "?" + query : "");
        Log.d(TAG, "Appel " + url);
        return parser.parse(new JSONObject(load(url)));
    }

    /**
     * Calls the URL and drops the answer.
     */
    public void loadAndForget(String url) throws IOException {
        load(url);
    }

    private String load(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            int code = connection.getResponseCode();
            // Integer division keeps the hundreds digit: 204 gives 2 and passes, while 304 gives 3
            // and throws.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " sur " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // The finally block disconnects on a bad status or a failed read as well.
            connection.disconnect();
        }
    }
}
