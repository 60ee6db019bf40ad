package com.cardiweb.cardidroid.ui.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its parent weakly and hands each message to {@link #handleMessage(Message, Object)}
 * with that parent; messages arriving once the parent is gone are dropped.
 */
public abstract class CardiHandler<T> extends Handler {
    /**
     * Weak so that a queued message does not keep the parent from being collected.
     */
    private final WeakReference<T> parent;

    public CardiHandler(T parent) {
        this.parent = new WeakReference<T>(parent);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Read once so the parent cannot be collected between the null check and the call.
        T p = parent.get();
        if (p != null) {
            handleMessage(msg, p);
        }
    }

    public abstract void handleMessage(Message msg, T parent);
}
