/*
 * Caches, per tagger id and serial, the auth info and session string that one GET to the auth
 * server returns together. It also records how far the device clock is from the server's Date
 * header. getAuth and getSession check the cache first and, on a miss, fetch under the class lock.
 * Each fetch stores both entries, with defaults when the request fails, so a fetch never leaves
 * them empty. removeSession drops only the session, so the next getSession fetches again and also
 * replaces the cached auth.
 */
package fr.evdevio.estat.library.internal.auth;

import fr.evdevio.estat.library.internal.net.Network;
import fr.evdevio.estat.library.internal.util.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AuthManager
{
    /**
     * Map key pairing tagger id and serial; a null serial is allowed and equals only another null
     * serial.
     */
    static private class Key
    {
        private int mId;
        private String mSerial;

        private Key(int id, String serial)
        {
            mId = id;
            mSerial = serial;
        }

        static public Key create(int id, String serial)
        {
            return new Key(id, serial);
        }

        @Override
        public boolean equals(Object o)
        {
            if (this != o)
            {
                if (o == null)
                    return false;

                if (getClass() != o.getClass())
                    return false;

                Key key = (Key) o;
                if (mId != key.mId)
                    return false;

                if (mSerial == null)
                {
                    if (key.mSerial != null)
                        return false;
                }
                else if (!mSerial.equals(key.mSerial))
                    return false;
            }

            return true;
        }

        @Override
        public int hashCode()
        {
            // Example: id 1 with a null serial hashes to (1 + 31) * 31 + 0 = 992.
            return (mId + 31) * 31 + (mSerial == null ? 0 : mSerial.hashCode());
        }
    }

    static private class AuthAndSession
    {
        public AuthInfo authInfo;
        public String   session;

        public static AuthAndSession create(AuthInfo authInfo, String session)
        {
            AuthAndSession s = new AuthAndSession();
            s.authInfo = authInfo;
            s.session = session;
            return s;
        }
    }

    /**
     * Written only by retrieveAuthAndSession under the class lock, but read by the cache getters
     * without it.
     */
    private static final ConcurrentHashMap<Key, AuthInfo>   sAuthMap;
    private static final ConcurrentHashMap<Key, String>     sSessionMap;

    private static final AtomicLong    sTimestampDifferenceBetweenServerAndDevice;

    static
    {
        sAuthMap = new ConcurrentHashMap<Key, AuthInfo>();
        sSessionMap = new ConcurrentHashMap<Key, String>();
        sTimestampDifferenceBetweenServerAndDevice = new AtomicLong();
    }

    static public AuthInfo getAuth(int id, String serial)
    {
        AuthInfo authInfo;

        // The lock keeps two threads that miss at once from both querying the server. It is held
        // during the network request, so other getAuth and getSession callers wait for it.
        synchronized (AuthManager.class)
        {
            authInfo = getAuthFromCache(id, serial);

            if (authInfo == null)
                authInfo = retrieveAuth(id, serial);
        }

        return authInfo;
    }

    /**
     * Returns null when nothing has been fetched yet for this id and serial; it never triggers a
     * request.
     */
    static public AuthInfo getAuthFromCache(int id, String serial)
    {
        return sAuthMap.get(Key.create(id, serial));
    }

    static public String getSession(int id, String serial)
    {
        String session;

        synchronized (AuthManager.class)
        {
            session = getSessionFromCache(id, serial);

            if (session == null)
                session = retrieveSession(id, serial);
        }

        return session;
    }

    static public String getSessionFromCache(int id, String serial)
    {
        return sSessionMap.get(Key.create(id, serial));
    }

    /**
     * The auth server's reply carries its own timestamp in the "Date" header.
     * Comparing it with the device's clock tells how much the device's clock
     * has possibly diverged from the server's.
     */
    static public long getTimestampDifferenceBetweenServerAndDevice()
    {
        // Zero until a reply carries a Date header; a positive value means the server clock is
        // ahead of the device.
        return sTimestampDifferenceBetweenServerAndDevice.get();
    }

    static private String makeDefaultSession()
    {
        // A random long as decimal text, possibly negative; it is used only when the server gives
        // no session.
        return String.valueOf(new Random().nextLong());
    }

    static private AuthAndSession parseAuthAndSession(String serial, String authAndSession)
    {
        AuthAndSession s = null;
        // Splits on either '|' or '=', so a body such as access=full|host=h|cmsVI="abc" gives the
        // tokens access, full, host, h, cmsVI, "abc".
        String[] tokens = authAndSession.split("([\\|=])");

        // Any other token count or key order makes the method return null, and the caller then
        // falls back to defaults.
        if (tokens.length == 6 &&
                tokens[0].equalsIgnoreCase("access") &&
                tokens[2].equalsIgnoreCase("host") &&
                tokens[4].equalsIgnoreCase("cmsVI"))
        {
            try
            {
                AuthInfo authInfo = new AuthInfo(serial,
                        AuthInfo.AuthAccess.valueOf(tokens[1].toUpperCase(Locale.US)),
                        tokens[3]);
                // Strips the double quotes around the session value, turning "abc" into abc.
                String session = tokens[5].replace("\"", "");

                s = AuthAndSession.create(authInfo, session);
            } catch (IllegalArgumentException ex)
            {
                // An unknown access word: the default auth and session are used
                ex.printStackTrace();
            }
        }

        return s;
    }

    static public String removeSession(int id, String serial)
    {
        return sSessionMap.remove(Key.create(id, serial));
    }

    static private AuthInfo retrieveAuth(int id, String serial)
    {
        // Retrieve auth from server
        retrieveAuthAndSession(id, serial);

        // The retrieval always fills the cache, with default values if the server gave nothing usable
        return getAuthFromCache(id, serial);
    }

    static private void retrieveAuthAndSession(int id, String serial)
    {
        AuthAndSession authAndSession = null;

        try
        {
            DebugLog.v(String.format(Locale.getDefault(), "retrieveAuthAndSession for tagger %d and serial %s", id, serial));

            String urlAuth = Network.makeAuthUrl(serial);

            Network.Response<InputStream> response = Network.makeAndSendGetRequest(urlAuth, null, null);

            // The offset is set before the status check, so even an error reply updates it when it
            // carries a Date header.
            if (response.requestDate > 0)
                sTimestampDifferenceBetweenServerAndDevice.set(response.requestDate - System.currentTimeMillis());

            // A 401 body is parsed as well as a 200 body; other statuses skip parsing and only
            // close the stream.
            if ((response.responseCode == HttpURLConnection.HTTP_OK ||
                    response.responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) && response.data != null)
            {
                try
                {
                    authAndSession = parseAuthAndSession(serial, Network.convertStreamToString(response.data));
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                } finally
                {
                    // Closing in finally releases the stream even when reading it fails.
                    response.data.close();
                }
            }
            else if (response.data != null)
                response.data.close();
        } catch (MalformedURLException ex)
        {
            ex.printStackTrace();
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }

        // Default value for auth if request failed or had no result
        final AuthInfo authInfo = (authAndSession != null && authAndSession.authInfo != null) ?
                authAndSession.authInfo : AuthInfo.makeDefault(serial);

        // Default value for session if request failed or had no result
        final String session = (authAndSession != null && authAndSession.session != null) ?
                authAndSession.session : makeDefaultSession();

        // Both entries are written on every call, overwriting any cached value for this key.
        setAuthInCache(id, serial, authInfo);
        setSessionInCache(id, serial, session);
    }

    static private String retrieveSession(int id, String serial)
    {
        // Retrieve session from server
        retrieveAuthAndSession(id, serial);

        // The retrieval always fills the cache, with default values if the server gave nothing usable
        return getSessionFromCache(id, serial);
    }

    static private void setAuthInCache(int id, String serial, AuthInfo authInfo)
    {
        sAuthMap.put(Key.create(id, serial), authInfo);
    }

    static private void setSessionInCache(int id, String serial, String session)
    {
        sSessionMap.put(Key.create(id, serial), session);
    }
}
