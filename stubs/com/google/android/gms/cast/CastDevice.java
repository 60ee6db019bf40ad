// Plain stand-in for the Cast SDK's CastDevice (the device is not rebuilt): a device that a test or the launcher adds; it keeps the messages it receives and answers player actions with the receiver's player status.
package com.google.android.gms.cast;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CastDevice {
    private static final String EXTRA_DEVICE_ID = "com.google.android.gms.cast.EXTRA_CAST_DEVICE_ID";
    private static final Map<String, CastDevice> DEVICES = new HashMap<String, CastDevice>();

    private final String friendlyName;
    private final List<String> receivedMessages = new ArrayList<String>();
    private int connectionError;
    private double volume = 0.5;
    Cast.MessageReceivedCallback callback;

    public CastDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public static CastDevice getFromBundle(Bundle extras) {
        return extras == null ? null : DEVICES.get(extras.getString(EXTRA_DEVICE_ID));
    }

    /**
     * Keyed by friendly name in a static map, so a same-named device replaces the earlier one; the
     * SDK puts the device itself in the bundle.
     */
    public void putInBundle(Bundle extras) {
        DEVICES.put(friendlyName, this);
        extras.putString(EXTRA_DEVICE_ID, friendlyName);
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /** Stand-in: the error code with which connections to this device fail (0: they succeed). */
    public void setConnectionError(int connectionError) {
        this.connectionError = connectionError;
    }

    public int getConnectionError() {
        return connectionError;
    }

    /** Stand-in: the messages this device received, in order. */
    public List<String> getReceivedMessages() {
        return receivedMessages;
    }

    /** Stand-in: the device's volume, 0 to 1. */
    public double getVolume() {
        return volume;
    }

    void setVolume(double volume) {
        this.volume = volume;
    }

    /** Receives a message; a player action is answered with the player status the receiver reports. */
    void receive(final String namespace, String message) {
        receivedMessages.add(message);
        try {
            JSONObject json = new JSONObject(message);
            if (!"player".equals(json.optString("type"))) {
                return;
            }
            String action = json.getJSONObject("data").optString("action");
            final String status = "resume".equals(action) ? "play" : action;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onMessageReceived(CastDevice.this, namespace,
                                "{\"type\":\"player-status\",\"status\":\"" + status + "\"}");
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }
}
