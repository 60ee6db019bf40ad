/*
 * Holds the state every tagger shares: an id taken from EstatAgent when the object is built, a
 * serial fixed by the constructor, and media and level strings that callers fill in through plain
 * setters. Each getter returns the last value stored, and that value stays null until something
 * sets it. Subclasses pass the id and serial to the auth cache before they send, and they hand the
 * tagger itself to the request they build.
 */
package fr.evdevio.estat.library.internal.tagger;

import fr.evdevio.estat.library.Tagger;
import fr.evdevio.estat.library.internal.EstatAgent;

public abstract class AbstractTagger implements Tagger {
    /**
     * The id is drawn once per instance during field initialisation, before the constructor body
     * runs, and nothing reassigns it afterwards.
     */
    private int mId = EstatAgent.nextId();

    /**
     * Set only by the constructor, with no setter, so the serial stays as given (null included)
     * for the tagger's whole life.
     */
    private String mSerial;

    private String mMediaChannel;

    private String mMediaContentId;

    private String mMediaDiffMode;

    private String mNetMeasurement;

    /**
     * Eleven level slots, numbered 1 to 11. Fields and accessors follow alphabetical name order,
     * so 10 and 11 sit between 1 and 2. Each starts as null.
     */
    private String mNewLevel1;

    private String mNewLevel10;

    private String mNewLevel11;

    private String mNewLevel2;

    private String mNewLevel3;

    private String mNewLevel4;

    private String mNewLevel5;

    private String mNewLevel6;

    private String mNewLevel7;

    private String mNewLevel8;

    private String mNewLevel9;

    /**
     * The serial stored here becomes the second key, after the id, for the auth cache lookups that
     * the subclasses make before queuing a request.
     */
    public AbstractTagger(final String serial) {
        super();
        this.mSerial = serial;
    }

    @Override
    public int getId() {
        return this.mId;
    }

    @Override
    public String getMediaChannel() {
        return this.mMediaChannel;
    }

    @Override
    public String getMediaContentId() {
        return this.mMediaContentId;
    }

    @Override
    public String getMediaDiffMode() {
        return this.mMediaDiffMode;
    }

    @Override
    public String getNetMeasurement() {
        return this.mNetMeasurement;
    }

    @Override
    public String getNewLevel1() {
        return this.mNewLevel1;
    }

    @Override
    public String getNewLevel10() {
        return this.mNewLevel10;
    }

    @Override
    public String getNewLevel11() {
        return this.mNewLevel11;
    }

    @Override
    public String getNewLevel2() {
        return this.mNewLevel2;
    }

    @Override
    public String getNewLevel3() {
        return this.mNewLevel3;
    }

    @Override
    public String getNewLevel4() {
        return this.mNewLevel4;
    }

    @Override
    public String getNewLevel5() {
        return this.mNewLevel5;
    }

    @Override
    public String getNewLevel6() {
        return this.mNewLevel6;
    }

    @Override
    public String getNewLevel7() {
        return this.mNewLevel7;
    }

    @Override
    public String getNewLevel8() {
        return this.mNewLevel8;
    }

    @Override
    public String getNewLevel9() {
        return this.mNewLevel9;
    }

    @Override
    public String getSerial() {
        return this.mSerial;
    }

    /**
     * Each setter stores the reference as given, with no null or empty check, so passing null
     * clears the value.
     */
    @Override
    public void setMediaChannel(final String mediaChannel) {
        this.mMediaChannel = mediaChannel;
    }

    @Override
    public void setMediaContentId(final String mediaContentId) {
        this.mMediaContentId = mediaContentId;
    }

    @Override
    public void setMediaDiffMode(final String mediaDiffMode) {
        this.mMediaDiffMode = mediaDiffMode;
    }

    @Override
    public void setNetMeasurement(final String netMeasurement) {
        this.mNetMeasurement = netMeasurement;
    }

    @Override
    public void setNewLevel1(final String newLevel1) {
        this.mNewLevel1 = newLevel1;
    }

    @Override
    public void setNewLevel10(final String newLevel10) {
        this.mNewLevel10 = newLevel10;
    }

    @Override
    public void setNewLevel11(final String newLevel11) {
        this.mNewLevel11 = newLevel11;
    }

    @Override
    public void setNewLevel2(final String newLevel2) {
        this.mNewLevel2 = newLevel2;
    }

    @Override
    public void setNewLevel3(final String newLevel3) {
        this.mNewLevel3 = newLevel3;
    }

    @Override
    public void setNewLevel4(final String newLevel4) {
        this.mNewLevel4 = newLevel4;
    }

    @Override
    public void setNewLevel5(final String newLevel5) {
        this.mNewLevel5 = newLevel5;
    }

    @Override
    public void setNewLevel6(final String newLevel6) {
        this.mNewLevel6 = newLevel6;
    }

    @Override
    public void setNewLevel7(final String newLevel7) {
        this.mNewLevel7 = newLevel7;
    }

    @Override
    public void setNewLevel8(final String newLevel8) {
        this.mNewLevel8 = newLevel8;
    }

    @Override
    public void setNewLevel9(final String newLevel9) {
        this.mNewLevel9 = newLevel9;
    }
}
