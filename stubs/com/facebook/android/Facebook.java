// Plain stand-in for the Facebook Android SDK's Facebook (the sign-in service is not rebuilt): it signs nobody in (the login dialog answers "cancelled") unless a test's own call to acceptNextLogin says otherwise.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Facebook {

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    private static String nextToken;
    private static long nextExpires;

    private String accessToken;
    private long accessExpires;

    public Facebook(String appId) {
    }

    /** Stand-in: the next login dialog signs in with this token and expiry. */
    public static void acceptNextLogin(String token, long expires) {
        nextToken = token;
        nextExpires = expires;
    }

    public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
        final String token = nextToken;
        final long expires = nextExpires;
        nextToken = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    listener.onCancel();
                } else {
                    accessToken = token;
                    accessExpires = expires;
                    listener.onComplete(new Bundle());
                }
            }
        });
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public void setAccessExpires(long expires) {
        accessExpires = expires;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public boolean isSessionValid() {
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    public String logout(Context context) {
        accessToken = null;
        accessExpires = 0;
        return "true";
    }

    /**
     * A fixed answer with no network call; the real SDK returns the Graph API's response.
     */
    public String request(String graphPath, Bundle parameters, String httpMethod) {
        return "false";
    }
}
