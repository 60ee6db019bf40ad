package fr.evdevio.estat.library.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.SerializedConverter;

import fr.evdevio.estat.library.internal.auth.AuthInfo;
import fr.evdevio.estat.library.internal.auth.AuthManager;
import fr.evdevio.estat.library.internal.net.Network;
import fr.evdevio.estat.library.internal.request.AudienceRequest;
import fr.evdevio.estat.library.internal.request.Request;
import fr.evdevio.estat.library.internal.util.DebugLog;
import fr.evdevio.estat.library.internal.util.DeviceUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Queues and sends tag requests.
 */
public class EstatAgent {

    /**
     * The hit version is kept apart from the library version reported by Estat.getVersion.
     */
    public static final String HIT_VERSION = "5.3";

    public static  DeviceUtils deviceUtils;

    /**
     * When the queue holds more than this many requests, the oldest are dropped first, before any
     * age check.
     */
    private static final int MAX_SAVED_REQUESTS = 500;

    private static final int PROCESS_NEXT_REQUEST_FROM_QUEUE_MSG = 1;
    private static final int ADD_REQUEST_TO_QUEUE_MSG = 2;
    private static final int SEND_REQUEST_MSG = 3;
    /**
     * A queued request expires at this hour (3 in the morning) on the day after it was created.
     */
    private static final int RESET_HOUR_OF_DAY = 3;

    /**
     * This counter is seeded from the head of the saved queue at init, so new ids start after that
     * request's tagger id.
     */
    private static final AtomicInteger mLastTaggerId = new AtomicInteger();
    private static Handler sHandler;
    private static Context sContext;
    private static BroadcastReceiver mConnectivityBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A connectivity change restarts queue processing, which stops while the device is
            // offline.
            checkAndProcessQueue();
        }
    };
    private static volatile FileObjectQueue<Request> sFileObjectQueue;
    private static Handler.Callback sHandlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Every message runs on the one "estat" handler thread, so queue changes never run
            // alongside each other.
            switch (msg.what) {

                case PROCESS_NEXT_REQUEST_FROM_QUEUE_MSG:
                    discardRequestsIfNeeded();
                    Request request = EstatAgent.peek();
                    // The head is removed once sent; a failed send keeps it at the head and stops
                    // processing until the next added request or connectivity change retries it.
                    if (request != null && Network.checkConnectivity(sContext)) {
                        if (!sendRequest(request)) {
                            return true;
                        }
                        sFileObjectQueue.remove();
                    }
                    // Schedules the next item; this loop ends once the queue is empty or the
                    // device goes offline.
                    checkAndProcessQueue();
                    return true;
                case ADD_REQUEST_TO_QUEUE_MSG:
                    Request queuedRequest = (Request) msg.obj;
                    // Writes to the file first, then trims stale or excess entries before
                    // processing.
                    sFileObjectQueue.add(queuedRequest);
                    discardRequestsIfNeeded();
                    checkAndProcessQueue();
                    return true;
                case SEND_REQUEST_MSG:
                    sendRequest((Request) msg.obj);
                    return true;
                default:
                    return false;

            }

        }
    };

    /**
     * Method used by different components to add an event to the queue.
     *
     * @param request request to be sent to the server (tag or event)
     */
    public static void addRequest(Request request) {
        // Attaches a session now, on the caller's thread, before the request is queued.
        updateRequestSession(request, true);
        DebugLog.i(String.format(Locale.getDefault(), "%s %s", "Add Request", request.toString()));


        // Audience requests, and any request made while the file queue is missing, skip the file
        // and are sent once without being saved.
        boolean sendToQueue = !(request instanceof AudienceRequest) && sFileObjectQueue != null;

        int msgEvent = sendToQueue ? ADD_REQUEST_TO_QUEUE_MSG : SEND_REQUEST_MSG;
        // Throws if init has not been called, because sHandler is still null.
        sHandler.obtainMessage(msgEvent, request).sendToTarget();
    }

    /**
     * Sends next request (if connected and if queue size is > 0)
     */
    private static void checkAndProcessQueue() {
        if (sFileObjectQueue == null) {
            return;
        }

        if ((sFileObjectQueue.size() <= 0) || !Network.checkConnectivity(sContext)) {

            // Gives up
            sHandler.removeMessages(PROCESS_NEXT_REQUEST_FROM_QUEUE_MSG); // for connectivity broadcast
            DebugLog.i(String.format(Locale.getDefault(), "Stop Processing Queue ( size : %d connectivity : %s )",
                    sFileObjectQueue.size(), Network.checkConnectivity(sContext)));
            return;
        }
        // Guards against more than one processing message being queued at the same time.
        if (!sHandler.hasMessages(PROCESS_NEXT_REQUEST_FROM_QUEUE_MSG)) {
            // Try again
            DebugLog.i(String.format(Locale.getDefault(), "Process next request from Queue ( size : %d )",
                    sFileObjectQueue.size()));
            sHandler.obtainMessage(PROCESS_NEXT_REQUEST_FROM_QUEUE_MSG).sendToTarget();
        }
    }

    private static void discardRequestsIfNeeded() {
        while (shouldDiscardNextRequest()) {
            // Uses peek so unreadable entries are dropped before the log and remove.
            DebugLog.i(String.format(Locale.getDefault(), "%s %s", "Discard Request", peek().toString()));
            sFileObjectQueue.remove();
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static void init(Context context) {
        // Only the first call counts; later calls, even with another context, are ignored.
        if (sContext != null) { // avoid multiple init when config change orientation for instance
            return;
        }
        deviceUtils  = DeviceUtils.getInstance(context);
        // Keeps the application context, so no activity is held for the life of the process.
        sContext = context.getApplicationContext();
        HandlerThread handlerThread = new HandlerThread("estat");
        handlerThread.start();
        sHandler = new Handler(handlerThread.getLooper(), sHandlerCallback);
        // Init connectivity broadcastreceiver.

        sContext.registerReceiver(mConnectivityBroadcastReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        try {
            sFileObjectQueue = new FileObjectQueue<>(new File(sContext.getFilesDir(), "estat"), new SerializedConverter<Request>());
            final Request request = EstatAgent.peek();
            // Seeds the id counter from the saved queue head, or 0 if the queue is empty.
            mLastTaggerId.set(request != null ? request.getTaggerId() : 0);
            checkAndProcessQueue();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int nextId() {
        return mLastTaggerId.incrementAndGet();
    }

    private static Request peek() {
        if (sFileObjectQueue == null) {
            return null;
        }

        Request current = null;
        // Removes heads that cannot be read until one parses or the queue is empty.
        while (current == null && sFileObjectQueue.size() > 0) {
            try {
                current = sFileObjectQueue.peek();
            } catch (AssertionError e) {
                // The head entry cannot be read, so drop it
                sFileObjectQueue.remove();
            }
        }
        return current;
    }

    /**
     * Makes the actual network request.
     *
     * @param request the request (event or audience)
     * @return true if the request was send normally, false otherwise
     */
    private static boolean sendRequest(Request request) {
        AuthInfo auth = AuthManager.getAuth(request.getTaggerId(), request.getSerial());
        DebugLog.i(String.format(Locale.getDefault(), "%s %s", "Send Request", request.toString()));
        // Returns true when sending is not allowed, so the caller still drops the request from the
        // queue.
        if (!auth.canSend()) {
            DebugLog.i("Cannot send request due to auth...");
            return true;
        }
        updateRequestSession(request, false);

        if (Network.checkConnectivity(sContext)) {
            Network.Response<InputStream> response = null;
            try {
                long timestampDifference = AuthManager.getTimestampDifferenceBetweenServerAndDevice();
                String session = request.getSession();
                String uri = request.makeUri(auth, session, timestampDifference);
                DebugLog.v("make request : " + uri);
                response = Network.makeAndSendGetRequest(uri, null, null);
                if (response.responseCode == HttpURLConnection.HTTP_OK) {

                    auth.firstHitHasBeenSent();

                    // On success, a request that renews its session after a disconnected hit is
                    // revived and sent a second time.
                    if (request.doesNeedSession() && request.shouldRenewSessionAfterHit() && request.isDisconnected()) {
                        // This is one tag in case of disconnected session.

                        request.reviveDisconnectedRequest();
                        // The revived request is sent with the same session and offset values
                        // captured before the first send.
                        String revivedUri = request.makeUri(auth, session, timestampDifference);
                        DebugLog.v("make request (revive disconnected session) : " + revivedUri);
                        response = Network.makeAndSendGetRequest(revivedUri, null, null);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                // The response stream is closed even when sending throws.
                if (response != null) {
                    if (response.data != null) {
                        try {
                            response.data.close();
                        } catch (IOException e) {
                            // Ignore
                        }
                    }
                }
            }
        }
        // Also returns true when offline, meaning no send was tried.
        return true;
    }

    /**
     * Discard the next queued request if the queue holds more than the max saved requests,
     * or if the request is older than the reset hour of the day following its creation.
     *
     * @return true if current request should be discarded. False otherwise
     */
    private static boolean shouldDiscardNextRequest() {


        if (sFileObjectQueue == null) {
            return false;
        }

        if (sFileObjectQueue.size() == 0) {
            return false;
        }

        // The size limit comes first, so excess requests are dropped without being read.
        if (sFileObjectQueue.size() > MAX_SAVED_REQUESTS) {
            return true;
        }

        Request request = peek();

        if (request == null) {
            return false;
        }

        // Get the date of the request
        Calendar oldRequestWithOffset = Calendar.getInstance();
        long tsOffset = AuthManager.getTimestampDifferenceBetweenServerAndDevice();
        oldRequestWithOffset.setTimeInMillis(request.getCreationDate() + tsOffset);

        // Get the current date
        Calendar current = Calendar.getInstance();
        // Both dates are moved by the server offset, so day boundaries follow server time rather
        // than the device clock.
        current.setTimeInMillis(current.getTimeInMillis() + tsOffset);
        if ((current.get(Calendar.YEAR) == oldRequestWithOffset.get(Calendar.YEAR))
                && current.get(Calendar.DAY_OF_YEAR) == oldRequestWithOffset.get(Calendar.DAY_OF_YEAR)) {
            // A request created on the same calendar day is always kept.
            return false;
        }
        // We are on the next day, check the time
        oldRequestWithOffset.add(Calendar.DAY_OF_YEAR, 1);
        if ((current.get(Calendar.YEAR) != oldRequestWithOffset.get(Calendar.YEAR))
                || (current.get(Calendar.DAY_OF_YEAR) != oldRequestWithOffset.get(Calendar.DAY_OF_YEAR))) {
            return true;
        }
        return current.get(Calendar.HOUR_OF_DAY) >= RESET_HOUR_OF_DAY;
    }

    private static void updateRequestSession(Request request, boolean isBeforeEnqueue) {
        // Should need session and will renew session after hit ( one tag)
        // Or it's a disconnected request
        if (!request.doesNeedSession()) {
            return;
        }

        // Runs before queuing, while sessions are still fresh; the second pass runs at send time
        // under the AuthManager lock.
        if (isBeforeEnqueue) {
            // DO nothing at this point if request already have a session
            // Attach a session only if current request won't renew the session
            // So that if requests is revived by Estat auth at tag-time and the session removed
            // We are sure the request won't be sent with a null session
            if (request.getSession() == null) { // Session is not marker to be removed after this hit

                if (!request.shouldRenewSessionAfterHit()) {
                    request.setSession(AuthManager.getSessionFromCache(request.getTaggerId(), request.getSerial()));
                } else {   // If disconnected session is to remove after hit, then request has been disconnected. Remove session
                    // removeSession is used here both to clear the cached session and to supply
                    // the value attached to the request.
                    request.setSession(AuthManager.removeSession(request.getTaggerId(), request.getSerial()));
                }
            } else if (request.shouldRenewSessionAfterHit()) {   // Session is valid but the disconnected session have been marked to be removed. Remove it.
                AuthManager.removeSession(request.getTaggerId(), request.getSerial());

            }
            return;
        }
        // Try to get session in case it's initialized after the request has been created
        synchronized (AuthManager.class) {

            if (request.getSession() == null) {
                request.setSession(AuthManager.getSession(request.getTaggerId(), request.getSerial()));
            }

            if (request.shouldRenewSessionAfterHit()) {
                // The disconnected request have been enqueued and is being sent. Upon success, delete the session
                // The next disconnected request will request a new session.
                AuthManager.removeSession(request.getTaggerId(), request.getSerial());
            }
        }
    }

}
