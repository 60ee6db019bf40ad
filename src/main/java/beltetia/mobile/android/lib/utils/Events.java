/*
 * Wraps one Otto Bus so that events posted from any thread reach subscribers on the main thread.
 * post, register and unregister pass straight through to that bus, and getBus exposes it to code
 * that needs the Bus itself.
 */
package beltetia.mobile.android.lib.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's event bus (Utils.events): an Otto Bus whose posts, from any thread, are delivered on
 * the main thread.
 */
public class Events {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Bus bus = new Bus(ThreadEnforcer.ANY) {
        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                handler.post(new Runnable() {
                    public void run() {
                        // This runs on the main looper, so this call to the overriding post takes
                        // the super.post branch.
                        post(event);
                    }
                });
            }
        }
    };

    public Bus getBus() {
        return bus;
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void register(Object o) {
        bus.register(o);
    }

    public void unregister(Object o) {
        bus.unregister(o);
    }
}
