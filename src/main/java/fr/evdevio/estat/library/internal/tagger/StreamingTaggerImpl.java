/*
 * Reports playback of one stream as ranked StreamingRequests queued on EstatAgent. Public
 * notifyEvent calls pass through an auth check, a rewrite of PAUSE for live types and a transition
 * rule based on the last accepted event. Non-polling requests then go through a one-second
 * throttle window. Accepted events also start or stop a Handler-driven polling loop that resends
 * the last event on a growing interval. A connectivity receiver resends PLAY when the network
 * returns, and the activity pause and resume hooks suspend and restore both the polling and the
 * receiver.
 */
package fr.evdevio.estat.library.internal.tagger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import fr.evdevio.estat.library.EstatStreamingTagger;
import fr.evdevio.estat.library.internal.EstatAgent;
import fr.evdevio.estat.library.internal.auth.AuthInfo;
import fr.evdevio.estat.library.internal.auth.AuthManager;
import fr.evdevio.estat.library.internal.net.Network;
import fr.evdevio.estat.library.internal.request.StreamingRequest;
import fr.evdevio.estat.library.internal.request.StreamingRequest.EventType;
import fr.evdevio.estat.library.internal.util.DebugLog;

import java.util.Locale;

public class StreamingTaggerImpl extends AbstractTagger implements EstatStreamingTagger {
    /**
     * The three message ids keep apart the kinds of message posted to mHandler, so removeMessages
     * can cancel one kind without touching the others.
     */
    private static final int POLLING_SEND_POLLING_MSG = 1;

    private static final long POLLING_UPDATE_POSITION_DELAY = 1000;

    private static final int POLLING_UPDATE_POSITION_MSG = 0;

    private static final int RANK_START_VALUE = 1;

    /**
     * Length of the throttle window in milliseconds, counted from the request that opened it.
     */
    private static final long THROTTLE_PERIOD = 1000;

    private static final int THROTTLING_MSG = 2;

    /* Flag to determine if connection is available */
    private boolean isConnected;

    private StreamingConfig mConfig;

    /**
     * The receiver is registered in the constructor and on resume, and unregistered on pause.
     */
    public BroadcastReceiver mConnectivityBroadcastReceiver;

    private int mCurrentPosition = 0;

    private Handler mHandler;

    private Handler.Callback mHandlerCallback;

    /**
     * Boolean used to determine if a PAUSE Event has been sent yet or not. This
     * only applies to {@link StreamingType#LIVE_TIME_SHIFTING}
     */
    private boolean mHasBeenPaused;

    private boolean mIsActivityPaused = false;

    /**
     * Guards startPolling so that repeated calls don't post duplicate timer messages, and lets
     * stopPolling do nothing when polling is not running.
     */
    private boolean mIsPolling;

    /**
     * Tracks registration so the receiver is never registered twice or unregistered when it is not
     * registered.
     */
    private boolean mIsReceiverRegistered;

    /**
     * A non-null value means a throttle window is open; isThrottling relies on exactly that.
     */
    private StreamingRequest mLastSentRequest;

    /**
     * This property is used to associate EVENT and POLLING communication with
     * an eStat EVENT. This property is set after the request is handed to the
     * Agent.
     */
    private StreamingEvent mLastStreamingEvent;

    /**
     * Holds the most recent request that arrived during the open window. A later one overwrites
     * it, so only the last request in a window can still be sent.
     */
    private StreamingRequest mLastThrottledRequest;

    private int mMediaLength;

    private String mMediaName;

    private String mMediaUrl;

    private int mMediaVolume;

    private int mPreviousPosition = 0;

    /**
     * The next rank to assign. It is incremented as each request is handed to the agent and set
     * back to 1 by reset().
     */
    private int mRank = RANK_START_VALUE;

    private SendingMode mSendingMode = SendingMode.FULL;

    private PositionCallback mPositionCallback;

    private StreamingType mType;

    /**
     * The Handler is built with only a callback, so it binds to the Looper of the constructing
     * thread, and every timer message runs on that thread. A null config is replaced with a
     * default StreamingConfig.
     */
    public StreamingTaggerImpl(final String serial, final String mediaName, final int mediaVolume, final String mediaUrl, final int mediaLength, final StreamingType type,
            final PositionCallback positionCallback, StreamingConfig config) {
        super(serial);

        this.isConnected = true;
        this.mHandlerCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message msg) {
                switch (msg.what) {
                    // Does nothing except post itself again one second later, so it repeats until
                    // stopPolling removes it.
                    case POLLING_UPDATE_POSITION_MSG:
                        StreamingTaggerImpl.this.sendPollingPositionUpdateMessage();
                        return true;

                    case POLLING_SEND_POLLING_MSG:
                        // The poll resends the last accepted event as a POLLING request, and the
                        // next poll is scheduled only if that call is accepted. A refusal, from
                        // auth or from COMPACT mode (set by the caller or forced when offline),
                        // stops all polling until handlePolling runs again.
                        boolean eventNotified = StreamingTaggerImpl.this.notifyEvent(StreamingTaggerImpl.this.mLastStreamingEvent, EventType.POLLING);

                        if (eventNotified) {
                            long totalTime = (Long) msg.obj;
                            long delay;
                            // Trace from startPolling's first message (total 10000): delay 10000
                            // gives a total of 20000, then delay 20000 gives 40000, then delay
                            // 20000 gives 60000, then delay 60000 gives 120000, capped to 60000.
                            // So polls fire at 10, 20, 40 and 60 seconds and then every 60
                            // seconds.
                            if (totalTime < 20000) {

                                delay = 10000;

                            } else if (totalTime <= 40000) {

                                delay = 20000;

                            } else {

                                delay = 60000;
                            }

                            totalTime = totalTime + delay;

                            // The cap keeps totalTime at 60000 or below, which keeps the interval
                            // at 60 seconds once the ramp-up is over.
                            if (totalTime > 60000) {

                                totalTime = 60000;
                            }

                            StreamingTaggerImpl.this.sendPollingSendEventMessage(totalTime, delay);

                        } else {
                            StreamingTaggerImpl.this.stopPolling();
                        }

                        return true;

                    case THROTTLING_MSG:
                        // When the window closes, the held request is sent only if its event
                        // differs from the one that opened the window. A repeat of the same event
                        // is dropped. The window is cleared either way, so the next event opens a
                        // fresh one.
                        if ((StreamingTaggerImpl.this.mLastThrottledRequest != null) && (StreamingTaggerImpl.this.mLastThrottledRequest.getStreamingEvent() != StreamingTaggerImpl.this.mLastSentRequest.getStreamingEvent())) {
                            // Process throttled request
                            DebugLog.i(String.format(Locale.getDefault(), "StreamingTagger( %d ) processing throttled Event( %s )", StreamingTaggerImpl.this.getId(), StreamingTaggerImpl.this.mLastThrottledRequest.getStreamingEvent().name()));
                            StreamingTaggerImpl.this.addRequestToAgent(StreamingTaggerImpl.this.mLastThrottledRequest);
                        }

                        // Reset throttling
                        StreamingTaggerImpl.this.resetThrottling();
                        return true;
                }
                return false;
            }
        };

        // Resends PLAY only on a change from disconnected to connected while the last event is
        // PLAY. The last event is cleared first because canSend accepts PLAY only after no event
        // or after an event that allows it.
        this.mConnectivityBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(final Context context, final Intent intent) {

                // Used to stay in sync with Connectivity,
                if (Network.checkConnectivity(context) && !StreamingTaggerImpl.this.isConnected) {
                    if (StreamingEvent.PLAY.equals(StreamingTaggerImpl.this.mLastStreamingEvent)) {
                        DebugLog.e("connectivity : " + Network.checkConnectivity(context) + " isConnected : " + StreamingTaggerImpl.this.isConnected + " mLastStreamingEvent : " + StreamingTaggerImpl.this.mLastStreamingEvent);
                        StreamingTaggerImpl.this.mLastStreamingEvent = null;
                        StreamingTaggerImpl.this.notifyEvent(StreamingEvent.PLAY);
                        // A PLAY refused (by auth) leaves no last event: polling stops with it.
                        StreamingTaggerImpl.this.handlePolling(StreamingTaggerImpl.this.mLastStreamingEvent);
                    }
                }

                // This is updated after the check above, so the check compares the new
                // connectivity against the state from the previous broadcast. The flag starts
                // true.
                StreamingTaggerImpl.this.isConnected = Network.checkConnectivity(context);
            }
        };

        // Without an agent context no receiver is registered here; onActivityResume tries again.
        Context context = EstatAgent.getContext();
        if (context != null) {
            context.registerReceiver(this.mConnectivityBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            this.mIsReceiverRegistered = true;
        }

        this.mMediaName = mediaName;
        this.mMediaVolume = mediaVolume;
        this.mMediaUrl = mediaUrl;
        this.mMediaLength = mediaLength;
        this.mType = type;
        this.setPositionCallback(positionCallback);

        if (config == null) {
            config = new StreamingConfig();
        }
        this.mConfig = config;

        // Initialize handler
        this.mHandler = new Handler(this.mHandlerCallback);
    }

    /**
     * The rank is taken when the request is actually handed over. A throttled request gets its
     * rank when the window closes, not when it was created.
     */
    private void addRequestToAgent(final StreamingRequest request) {
        // Calculate rank and add request to agent
        request.setRank(this.getNextRank());
        EstatAgent.addRequest(request);
    }

    /**
     * A POLLING request is refused in COMPACT mode and allowed in any other mode. An EVENT request
     * is allowed when it is PLAY with no earlier event, or when the last event's isNextEventValid
     * accepts it.
     */
    private boolean canSend(final StreamingEvent streamingEvent, final EventType eventType, final SendingMode sendingMode) {
        // Do not send POLLING messages in COMPACT Mode
        if (eventType == EventType.POLLING && sendingMode == SendingMode.COMPACT) {
            DebugLog.i("Do not process POLLING requests in COMPACT mode");
            return false;
        }

        boolean canSend = (eventType == EventType.POLLING);

        if (!canSend) {
            canSend = (((this.mLastStreamingEvent == null) && (streamingEvent == StreamingEvent.PLAY)) || this.mLastStreamingEvent != null && this.mLastStreamingEvent.isNextEventValid(streamingEvent));
        }

        if (!canSend) {
            DebugLog.i(String.format(Locale.getDefault(), "Cannot send Event( %s ) after Event( %s )", streamingEvent, this.mLastStreamingEvent));
        }
        return canSend;
    }

    /**
     * For LIVE, every PAUSE becomes STOP. For LIVE_TIME_SHIFTING only the first PAUSE becomes
     * STOP; it sets mHasBeenPaused, so later PAUSEs pass through unchanged. reset() does not clear
     * that flag.
     */
    private StreamingEvent eventToSend(StreamingEvent streamingEvent, final StreamingType streamingType) {
        if ((streamingType == StreamingType.LIVE_TIME_SHIFTING) && (streamingEvent == StreamingEvent.PAUSE) && !this.mHasBeenPaused) {
            streamingEvent = StreamingEvent.STOP;
            this.mHasBeenPaused = true;
        } else if ((streamingType == StreamingType.LIVE) && (streamingEvent == StreamingEvent.PAUSE)) {
            streamingEvent = StreamingEvent.STOP;
        }
        return streamingEvent;
    }

    /**
     * A null or STOP event stops polling. Any other event starts it, unless the activity is
     * paused; onActivityResume then starts it.
     */
    private void handlePolling(final StreamingEvent streamingEvent) {
        if (streamingEvent == null || streamingEvent == StreamingEvent.STOP) {
            this.stopPolling();
        }

        if ((streamingEvent != null) && (streamingEvent != StreamingEvent.STOP) && !this.mIsActivityPaused) {
            this.startPolling();
        }
    }

    private boolean isThrottling() {
        return this.mLastSentRequest != null;
    }

    /**
     * Returns true when the event passes the auth and transition checks, even if no request is
     * queued. Callers use that result to decide on polling.
     */
    private boolean notifyEvent(final StreamingEvent streamingEvent, final EventType eventType) {
        DebugLog.i(String.format(Locale.getDefault(), "StreamingTagger( %d ) notify Event( %s ) EventType( %s ) SendingMode( %s )", this.getId(), streamingEvent.name(), eventType.name(), this.getSendingMode()));

        AuthInfo authInfo = AuthManager.getAuthFromCache(this.getId(), this.getSerial());
        if (authInfo != null && !authInfo.canSend()) {
            DebugLog.i("Cannot send request due to auth...");
            return false;
        }

        boolean isConnected = Network.checkConnectivity(EstatAgent.getContext());
        // When offline, COMPACT mode is forced for this call only; mSendingMode keeps the mode the
        // caller set.
        SendingMode sendingMode = (isConnected ? this.mSendingMode : SendingMode.COMPACT);

        StreamingEvent newStreamingEvent = this.eventToSend(streamingEvent, this.getStreamingType());

        if (this.canSend(newStreamingEvent, eventType, sendingMode)) {
            StreamingRequest request;

            // Positions shift before shouldSend, so an event that passes canSend but is not queued
            // still moves the position window. For example, with the callback at 30 and then at
            // 45, two events leave previous at 30 and current at 45.
            this.updatePositions();

            if (this.shouldSend(newStreamingEvent, eventType, sendingMode)) {

                request = new StreamingRequest(this, newStreamingEvent, eventType, isConnected, sendingMode);

                // POLLING skips throttling. An event flagged by shouldBypassThrottling is sent at
                // once and also discards any held request. Otherwise the first event opens a
                // window, and later events replace the held request.
                if (eventType == EventType.POLLING) {

                    // No throttling for POLLING requests
                    this.addRequestToAgent(request);

                } else if (newStreamingEvent.shouldBypassThrottling()) {

                    // Add Request and reset throttling
                    this.addRequestToAgent(request);
                    this.resetThrottling();

                } else if (!this.isThrottling()) {

                    // Add Request to agent and initialize throttling
                    this.addRequestToAgent(request);
                    this.startThrottling(request);

                } else {

                    DebugLog.i(String.format(Locale.getDefault(), "StreamingTagger( %d ) throttle Event( %s ) EventType( %s ) SendingMode( %s )", this.getId(), streamingEvent.name(), eventType.name(), this.getSendingMode()));

                    // Throttle request
                    this.throttleRequest(request);
                }
            }

            // Only EVENT calls move the state machine; POLLING never changes the last event. The
            // reset happens after the request has taken its rank, so the session-renewing event
            // takes the old sequence's next rank and the following request gets rank 1.
            if (eventType != EventType.POLLING) {
                if (newStreamingEvent.shouldRenewSession()) {
                    this.reset();
                }

                this.mLastStreamingEvent = newStreamingEvent;
            }

            return true;
        }
        return false;
    }

    /**
     * Starts a new session: rank back to 1 and both positions back to 0.
     */
    private void reset() {
        this.mRank = RANK_START_VALUE;
        this.mCurrentPosition = 0;
        this.mPreviousPosition = 0;
    }

    private void resetThrottling() {
        this.mLastThrottledRequest = null;
        this.mLastSentRequest = null;
        this.mHandler.removeMessages(THROTTLING_MSG);
    }

    private void sendPollingPositionUpdateMessage() {
        Message msg = Message.obtain(this.mHandler, POLLING_UPDATE_POSITION_MSG);
        this.mHandler.sendMessageDelayed(msg, POLLING_UPDATE_POSITION_DELAY);
    }

    /**
     * The total time is boxed as a Long because the handler casts msg.obj back to Long.
     */
    private void sendPollingSendEventMessage(final long totalTime, final long duration) {
        Long delay = duration;
        Long boxedTotalTime = totalTime;

        DebugLog.i(String.format(Locale.getDefault(), "SendPolling Total time %d in %d sec", boxedTotalTime / 1000, delay / 1000));

        Message msg = Message.obtain(this.mHandler, POLLING_SEND_POLLING_MSG, boxedTotalTime);
        this.mHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * As a side effect, in COMPACT mode a PLAY is recorded as the last event but no request is
     * queued for it. Every other case is sent.
     */
    private boolean shouldSend(final StreamingEvent streamingEvent, final EventType eventType, final SendingMode sendingMode) {
        if ((sendingMode == SendingMode.COMPACT) && (streamingEvent == StreamingEvent.PLAY)) {
            this.mLastStreamingEvent = streamingEvent;
            DebugLog.i(String.format(Locale.getDefault(), "Cannot send Event( %s ) EventType( %s ) in SendingMode( %s )", streamingEvent, eventType, sendingMode));

            return false;
        }

        return true;
    }

    /**
     * When the configured mode is COMPACT, only the one-second position message is posted and the
     * POLLING send loop never starts. The first POLLING send comes after 10 seconds with a total
     * of 10000.
     */
    private void startPolling() {
        if (!this.mIsPolling) {
            this.mIsPolling = true;

            DebugLog.i("StartPolling");
            this.sendPollingPositionUpdateMessage();
            if (this.getSendingMode() != SendingMode.COMPACT) {
                this.sendPollingSendEventMessage(10000, 10000);
            }
        }
    }

    /**
     * Records the request that opens the window and restarts the timer, so the window ends
     * THROTTLE_PERIOD after this request.
     */
    private void startThrottling(final StreamingRequest request) {
        // Initialize throttling period
        this.mLastSentRequest = request;
        this.mLastThrottledRequest = null;

        // Set throttling timer
        this.mHandler.removeMessages(THROTTLING_MSG);
        this.mHandler.sendEmptyMessageDelayed(THROTTLING_MSG, THROTTLE_PERIOD);
    }

    /**
     * Removes both polling message kinds from the queue, so neither timer fires again after this
     * call.
     */
    private void stopPolling() {
        if (this.mIsPolling) {
            DebugLog.i("StopPolling");
            this.mHandler.removeMessages(POLLING_SEND_POLLING_MSG);
            this.mHandler.removeMessages(POLLING_UPDATE_POSITION_MSG);
            this.mIsPolling = false;
        }

    }

    private void throttleRequest(final StreamingRequest request) {
        this.mLastThrottledRequest = request;
    }

    /**
     * With no position callback the current position becomes 0, and the value it replaces becomes
     * the previous position.
     */
    private void updatePositions() {
        this.mPreviousPosition = this.mCurrentPosition;
        this.mCurrentPosition = (this.mPositionCallback != null ? this.mPositionCallback.getPosition() : 0);
    }

    /**
     * Both position getters return 0 for stream types whose shouldReportPositions() is false,
     * whatever has been recorded.
     */
    public int getCurrentPosition() {
        return this.mType.shouldReportPositions() ? this.mCurrentPosition : 0;
    }

    /**
     * The level, genre, provider and custom-data accessors delegate to the config object, which is
     * never null after construction.
     */
    @Override
    public String getCustomData() {
        return this.mConfig.getCustomData();
    }

    @Override
    public String getLevel1() {
        return this.mConfig.getLevel1();
    }

    @Override
    public String getLevel2() {
        return this.mConfig.getLevel2();
    }

    @Override
    public String getLevel3() {
        return this.mConfig.getLevel3();
    }

    @Override
    public String getLevel4() {
        return this.mConfig.getLevel4();
    }

    @Override
    public String getLevel5() {
        return this.mConfig.getLevel5();
    }

    @Override
    public String getMediaGenre() {
        return this.mConfig.getMediaGenre();
    }

    @Override
    public int getMediaLength() {
        return this.mMediaLength;
    }

    @Override
    public String getMediaName() {
        return this.mMediaName;
    }

    @Override
    public String getMediaProvider() {
        return this.mConfig.getMediaProvider();
    }

    @Override
    public String getMediaUrl() {
        return this.mMediaUrl;
    }

    @Override
    public int getMediaVolume() {
        return this.mMediaVolume;
    }

    /**
     * Post-increment: returns the current rank, then advances it. The first call after a reset
     * returns 1.
     */
    public int getNextRank() {
        return this.mRank++;
    }

    @Override
    public PositionCallback getPositionCallback() {
        return this.mPositionCallback;
    }

    public int getPreviousPosition() {
        return this.mType.shouldReportPositions() ? this.mPreviousPosition : 0;
    }

    @Override
    public SendingMode getSendingMode() {
        return this.mSendingMode;
    }

    @Override
    public StreamingType getStreamingType() {
        return this.mType;
    }

    /**
     * On acceptance, polling follows the event actually stored after the PAUSE rewrite, so a PAUSE
     * on a LIVE stream becomes STOP and stops polling.
     */
    @Override
    public void notifyEvent(final StreamingEvent streamingEvent) {
        if (this.notifyEvent(streamingEvent, EventType.EVENT)) {
            this.handlePolling(this.mLastStreamingEvent);
        }
    }

    /**
     * Stops polling and sets the paused flag, so handlePolling won't restart polling until resume.
     * The receiver is also unregistered, so connectivity changes during the pause go unseen.
     */
    @Override
    public void onActivityPause() {
        this.mIsActivityPaused = true;
        stopPolling();
        DebugLog.e("Unregister Receiver");
        // The receiver, if registered, is unregistered here and registered again on resume.
        if (this.mIsReceiverRegistered) {
            EstatAgent.getContext().unregisterReceiver(this.mConnectivityBroadcastReceiver);
            this.mIsReceiverRegistered = false;
        }
    }

    @Override
    public void onActivityResume() {
        this.mIsActivityPaused = false;
        DebugLog.e("Register Receiver");
        // A stream whose last event is not null or STOP restarts polling from its first 10-second
        // step.
        this.handlePolling(this.mLastStreamingEvent);
        Context context = EstatAgent.getContext();
        if (context != null && !this.mIsReceiverRegistered) {
            context.registerReceiver(this.mConnectivityBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            this.mIsReceiverRegistered = true;
        }
    }

    @Override
    public void setMediaGenre(final String mediaGenre) {
        this.mConfig.setMediaGenre(mediaGenre);
    }

    @Override
    public void setMediaLength(final int mediaLength) {
        this.mMediaLength = mediaLength;
    }

    @Override
    public void setMediaProvider(final String mediaProvider) {
        this.mConfig.setMediaProvider(mediaProvider);
    }

    @Override
    public void setMediaVolume(final int mediaVolume) {
        this.mMediaVolume = mediaVolume;
    }

    @Override
    public void setPositionCallback(final PositionCallback positionCallback) {
        this.mPositionCallback = positionCallback;
    }

    @Override
    public void setSendingMode(final SendingMode sendingMode) {
        this.mSendingMode = sendingMode;
    }

    /**
     * The callback is cleared first, so the STOP's position update records 0 as current and the
     * last reported position as previous. An accepted STOP then stops polling.
     */
    @Override
    public void stop() {
        this.setPositionCallback(null);
        this.notifyEvent(StreamingEvent.STOP);
    }

}
