package fr.evdevio.estat.library;

/**
 * The <code>EstatStreamingTagger</code> is an high level interface to perform STREAMING tags.</br>
 * You can : </br>
 * 	- notifyEvent when start/pause/stop the video </br>
 * 	- set media optional meta data</br>
 * 	- set media length and volume</br>
 */
public interface EstatStreamingTagger extends Tagger {

    /**
     * Use this method when a media is stopped.
     */
    void stop();

    /**
     * Use this method when the hosting activity is onResume();
     */
    void onActivityResume();

    /**
     * Use this method when the hosting activity is onPause();
     */
    void onActivityPause();


    /**
     * This method can be used to notify an event (play/pause/stop)
     *
     * @param status play/pause/stop status corresponding to StreamingEvent
     */
    void notifyEvent(StreamingEvent status);

    /**
     * Set an optional sending mode
     *
     * @param sendingMode SendingMode
     */
    void setSendingMode(SendingMode sendingMode);

    /**
     * @return the media url
     */
    String getMediaUrl();

    /**
     * @return the media duration
     */
    int getMediaLength();

    /**
     * @return the media genre
     */
    String getMediaGenre();

    /**
     * @return the media provider
     */
    String getMediaProvider();

    /**
     * @return the media volume
     */
    int getMediaVolume();

    /**
     * @return the media name
     */
    String getMediaName();

    /**
     * @return the level 1
     */
    String getLevel1();

    /**
     * @return the level 2
     */
    String getLevel2();

    /**
     * @return the level 3
     */
    String getLevel3();

    /**
     * @return the level 4
     */
    String getLevel4();

    /**
     * @return the level 5
     */
    String getLevel5();

    /**
     * @return the position callback, if set. Return null else
     */
    PositionCallback getPositionCallback();

    /**
     * @return the streaming type defined by user at init
     */
    StreamingType getStreamingType();

    /**
     * @return the sending mode
     */
    SendingMode getSendingMode();

    /**
     * @param mediaLength the media length
     */
    void setMediaLength(int mediaLength);

    /**
     * @param genre set an optional media genre
     */
    void setMediaGenre(String genre);

    /**
     * @param provider set an optional media provider
     */
    void setMediaProvider(String provider);

    /**
     * @param mediaVolume set an optional media volume
     */
    void setMediaVolume(int mediaVolume);

    /**
     * @param positionCallback the callback used to get the current position
     */
    void setPositionCallback(PositionCallback positionCallback);

    /**
     * Used only when the streaming type reports positions.
     */
    static interface PositionCallback {
        int getPosition();
    }



    enum SendingMode {
        FULL,
        COMPACT
    }

    /**
     * Each constant fixes whether playback positions are reported; only REPLAY returns true.
     */
    static enum StreamingType {
        REPLAY {
            @Override
            public boolean shouldReportPositions() {
                return true;
            }
        },
        LIVE_TIME_SHIFTING {
            @Override
            public boolean shouldReportPositions() {
                return false;
            }
        },
        LIVE {
            @Override
            public boolean shouldReportPositions() {
                return false;
            }
        };

        public abstract boolean shouldReportPositions();
    }

    /**
     * Each event carries a numeric code and lists the events allowed to follow it. PLAY may be
     * followed by PAUSE or STOP, PAUSE by PLAY or STOP, and STOP only by PLAY.
     */
    static enum StreamingEvent {
        PLAY(5) {
            @Override
            public boolean isNextEventValid(StreamingEvent event) {
                return event == PAUSE || event == STOP;

            }
        },
        PAUSE (7) {
            @Override
            public boolean isNextEventValid(StreamingEvent event) {
                return event == PLAY || event == STOP;
            }
        },
        /**
         * STOP is the only event that bypasses throttling and renews the session.
         */
        STOP (12) {
            @Override
            public boolean isNextEventValid(StreamingEvent event) {
                return event == PLAY;
            }

            @Override
            public boolean shouldBypassThrottling() {
                return true;
            }

            @Override
            public boolean shouldRenewSession() {
                return true;
            }
        };

        private int mCode;

        StreamingEvent(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }

        /**
         * Returns null for an unknown code, so callers must check before use.
         */
        public static StreamingEvent fromCode(int code) {
            for (StreamingEvent event : StreamingEvent.values()) {
                if (event.getCode() == code) {
                    return event;
                }
            }
            return null;
        }

        public boolean shouldBypassThrottling() {
            return false;
        }

        public abstract boolean isNextEventValid(StreamingEvent event);

        public boolean shouldRenewSession() {
            return false;
        }
    }

    /**
     * A builder whose setters return this so calls can be chained; every field is optional and
     * stays null until set.
     */
    static class StreamingConfig {

        private String mCustomData;
        private String mLevel1;
        private String mLevel2;
        private String mLevel3;
        private String mLevel4;
        private String mLevel5;
        private String mMediaGenre;
        private String mMediaProvider;

        public String getCustomData() {
            return mCustomData;
        }

        public String getLevel1() {
            return mLevel1;
        }

        public String getLevel2() {
            return mLevel2;
        }

        public String getLevel3() {
            return mLevel3;
        }

        public String getLevel4() {
            return mLevel4;
        }

        public String getLevel5() {
            return mLevel5;
        }

        public String getMediaGenre() {
            return mMediaGenre;
        }

        public String getMediaProvider() {
            return mMediaProvider;
        }

        public StreamingConfig setCustomData(final String customData) {
            mCustomData = customData;
            return this;
        }

        public StreamingConfig setLevel1(final String level1) {
            mLevel1 = level1;
            return this;
        }

        public StreamingConfig setLevel2(final String level2) {
            mLevel2 = level2;
            return this;
        }

        public StreamingConfig setLevel3(final String level3) {
            mLevel3 = level3;
            return this;
        }

        public StreamingConfig setLevel4(final String level4) {
            mLevel4 = level4;
            return this;
        }

        public StreamingConfig setLevel5(final String level5) {
            mLevel5 = level5;
            return this;
        }

        public StreamingConfig setMediaGenre(final String mediaGenre) {
            mMediaGenre = mediaGenre;
            return this;
        }

        public StreamingConfig setMediaProvider(final String mediaProvider) {
            mMediaProvider = mediaProvider;
            return this;
        }
    }
}
