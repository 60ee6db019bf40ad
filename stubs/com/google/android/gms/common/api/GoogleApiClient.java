// Plain stand-in for Google Play services' GoogleApiClient (the Cast SDK is not rebuilt): connects to the stand-in CastDevice of its Cast options, on the main thread; the device's connection error, if set, fails it.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private Cast.CastOptions options;
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
        }

        public Builder addApi(Object api, Cast.CastOptions options) {
            this.options = options;
            return this;
        }

        /**
         * Only the last callbacks object passed is kept, and the same holds for the failure
         * listener, unlike the real builder, which keeps every listener added.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Builder b;
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(Builder b) {
        this.b = b;
    }

    /** The device this client talks to (stand-in). */
    public CastDevice getDevice() {
        return b.options.getDevice();
    }

    public void connect() {
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                int error = getDevice().getConnectionError();
                if (error != 0) {
                    b.failedListener.onConnectionFailed(new ConnectionResult(error));
                } else {
                    connected = true;
                    b.callbacks.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }
}
