/*
 * Wraps the Android connectivity queries and a small HTTP GET helper. makeGetRequest configures a
 * connection, and sendGetRequest opens it and returns the status, the Date header and the body
 * stream in a Response. The caller owns that stream and must close it. convertStreamToString
 * drains a stream into text.
 */
package fr.evdevio.estat.library.internal.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import fr.evdevio.estat.library.internal.EstatAgent;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class Network
{
    static public class Response<T>
    {
        /**
         * Body stream of a 200 reply, or the error stream otherwise; the error stream can be null.
         */
        public T    data;
        public int  responseCode;
        /**
         * Server Date header in epoch milliseconds, or 0 when the header is absent.
         */
        public long requestDate;

        static public <T> Response<T> create(T data, int responseCode, long requestDate)
        {
            Response<T> res = new Response<T>(data, responseCode);
            res.requestDate = requestDate;
            return res;
        }

        private Response(T data, int responseCode)
        {
            this.data = data;
            this.responseCode = responseCode;
        }
    }

    private static final String DEFAULT_ENCODING = "UTF-8";
    private static final int DEFAULT_BUFFER_SIZE = 8192;

    static public boolean checkConnectivity(Context context)
    {
        boolean connected = false;

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        // Reports false when there is no active network.
        if (ni != null)
            connected = ni.isConnected();

        return connected;
    }

    static public String convertStreamToString(InputStream inputStream) throws IOException
    {
        return convertStreamToString(inputStream, DEFAULT_ENCODING);
    }

    static public String convertStreamToString(InputStream inputStream, String encoding) throws IOException
    {
        // A null encoding falls back to UTF-8.
        if (encoding == null)
            encoding = DEFAULT_ENCODING;

        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, encoding);
        StringBuilder sb = new StringBuilder();
        // The buffer holds 8192 / 2 = 4096 chars per read.
        char[] buffer = new char[DEFAULT_BUFFER_SIZE / 2];

        int nbCharsRead;
        // Reads until end of stream and does not close it; closing is left to the caller.
        while ((nbCharsRead = inputStreamReader.read(buffer)) != -1)
            sb.append(buffer, 0, nbCharsRead);

        return sb.toString();
    }

    static public int getNetworkType(Context context)
    {
        // -1 means no active network; otherwise it is a ConnectivityManager network type constant.
        int type = -1;

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null)
            type = ni.getType();

        return type;
    }

    static public Response<InputStream> makeAndSendGetRequest(String url, String contentType, Map<String, String> headers)
            throws IOException
    {
        return sendGetRequest(makeGetRequest(url, contentType, headers));
    }

    static public String makeAuthUrl(String serialNumber)
    {
        // The serial is URL-encoded so characters such as spaces or slashes don't alter the path.
        return String.format("http://auth.analytics.example/%s", URLEncoder.encode(serialNumber));
    }

    static private HttpURLConnection makeGetRequest(String url, String contentType, Map<String, String> headers) throws IOException
    {
        // openConnection only creates the connection object; the request is sent later, when
        // sendGetRequest asks for the response code.
        HttpURLConnection httpConnection = (HttpURLConnection) new URL(url).openConnection();

        httpConnection.setDoInput(true);
        httpConnection.setDoOutput(false);
        httpConnection.setUseCaches(false);
        httpConnection.setRequestMethod("GET");
        httpConnection.setRequestProperty("User-Agent",
                System.getProperty("http.agent") + " " + EstatAgent.deviceUtils.getSupportNameUA());
        if (contentType != null)
            httpConnection.setRequestProperty("Content-Type", contentType);

        // Connection: close is requested only on SDK levels above HONEYCOMB_MR2.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
            httpConnection.setRequestProperty("Connection", "close");

        if (headers != null)
        {
            // Caller headers are applied last, so they replace any header set above, User-Agent
            // included.
            for (String hKey : headers.keySet())
                httpConnection.setRequestProperty(hKey, headers.get(hKey));
        }

        return httpConnection;
    }

    static private Response<InputStream> sendGetRequest(HttpURLConnection httpConnection) throws IOException
    {
        // This call sends the request and throws IOException if the connection fails.
        int responseCode = httpConnection.getResponseCode();

        // An absent or unparsable Date header yields 0, which AuthManager skips when updating the
        // clock offset.
        long date = httpConnection.getHeaderFieldDate("Date", 0);

        InputStream inputStream;
        if (responseCode == HttpURLConnection.HTTP_OK)
            inputStream = httpConnection.getInputStream();
        else
            inputStream = httpConnection.getErrorStream();

        return Response.create(inputStream, responseCode, date);
    }
}
