// Plain stand-in for the Cast SDK's Cast (not rebuilt): options, listener and the API calls the app makes, all answered by the stand-in CastDevice the client was built for.
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

public final class Cast {
    public static final Object API = new Object();
    public static final String EXTRA_APP_NO_LONGER_RUNNING = "com.google.android.gms.cast.EXTRA_APP_NO_LONGER_RUNNING";

    private Cast() {
    }

    public static class Listener {
        public void onApplicationDisconnected(int statusCode) {
        }

        public void onApplicationStatusChanged() {
        }

        public void onVolumeChanged() {
        }
    }

    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }

    public interface ApplicationConnectionResult {
        Status getStatus();

        ApplicationMetadata getApplicationMetadata();

        String getSessionId();

        String getApplicationStatus();

        boolean getWasLaunched();
    }

    public static final class CastOptions {
        private final CastDevice device;

        private CastOptions(CastDevice device) {
            this.device = device;
        }

        public CastDevice getDevice() {
            return device;
        }

        /**
         * The listener is ignored, so Listener methods are never called, unlike the Cast SDK,
         * which reports disconnects, status changes and volume changes to it.
         */
        public static Builder builder(CastDevice device, Listener listener) {
            return new Builder(device);
        }

        public static final class Builder {
            private final CastDevice device;

            Builder(CastDevice device) {
                this.device = device;
            }

            public CastOptions build() {
                return new CastOptions(device);
            }
        }
    }

    public static final class CastApi {
        private CastApi() {
        }

        /**
         * This launch always succeeds with fixed values whatever the client's state, the
         * application id standing in for the application name, while the Cast SDK launch can fail.
         */
        public static PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, final String applicationId, boolean relaunchIfRunning) {
            return new PendingResult<ApplicationConnectionResult>(new ApplicationConnectionResult() {
                public Status getStatus() {
                    return new Status(0);
                }

                public ApplicationMetadata getApplicationMetadata() {
                    return new ApplicationMetadata(applicationId);
                }

                public String getSessionId() {
                    return "session-" + applicationId;
                }

                public String getApplicationStatus() {
                    return "ready";
                }

                public boolean getWasLaunched() {
                    return true;
                }
            });
        }

        /**
         * The namespace is ignored and the device keeps a single callback, unlike the Cast SDK,
         * which keeps one callback for each namespace.
         */
        public static void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callback) throws IOException {
            client.getDevice().callback = callback;
        }

        public static PendingResult<Status> sendMessage(GoogleApiClient client, String namespace, String message) {
            client.getDevice().receive(namespace, message);
            return new PendingResult<Status>(new Status(0));
        }

        public static double getVolume(GoogleApiClient client) {
            return client.getDevice().getVolume();
        }

        public static void setVolume(GoogleApiClient client, double volume) throws IOException {
            client.getDevice().setVolume(volume);
        }

        public static void leaveApplication(GoogleApiClient client) {
            client.getDevice().callback = null;
        }
    }
}
