package fr.evdevio.estat.library;

/**
 * The <code>Tagger</code> interface your interface to perform tags (audience or streamings).
 */
public interface Tagger {

    /**
     * Use this method to get a String representation of your tagger
     *
     * @return a String representation for your tagger
     */
    String getSerial();

    /**
     * @return an unique identifier.
     */
    public int getId();

    /**
     * Get the current media channel.
     *
     * @return the current media channel
     */
    String getMediaChannel();

    /**
     * Set a media channel.
     *
     * @param mediaChannel the media channel
     */
    void setMediaChannel(String mediaChannel);


    /**
     * Get the current media content id.
     *
     * @return the current media content id
     */
    String getMediaContentId();

    /**
     * Set a content id. Used to identify the contents when making tag.
     *
     * @param mediaContentId the media content id
     */
    void setMediaContentId(String mediaContentId);

    /**
     * Set the diff mode for the tagger.
     *
     * @param mediaDiffMode the diff mode
     */
    void setMediaDiffMode(String mediaDiffMode);

    /**
     * Get the current diff mode for the tagger.
     *
     * @return the diffmode of the tagger
     */
    String getMediaDiffMode();

    /**
     * Set the net measurement behaviour of the tagger.
     */
    void setNetMeasurement(String netMeasurement);

    /**
     * Get the current net measurement behaviour of the tagger.
     */
    String getNetMeasurement();

    /**
     * @return the users custom data
     */
    String getCustomData();

    /**
     * Set the aim of a customized level by index
     *
     * @param level a string to add to the stats for customised level
     */
    void setNewLevel1(String level);

    /**
     * Set the aim of a customized level by index
     *
     * @param level a string to add to the stats for customised level
     */
    void setNewLevel2( String level);

    /**
     * Set the aim of a customized level by index
     *
     * @param level a string to add to the stats for customised level
     */
    void setNewLevel3(String level);

    /**
     * Set the aim of a customized level by index
     *
     * @param level a string to add to the stats for customised level
     */
    void setNewLevel4(String level);

    /**
     * Set the aim of a customized level by index
     *
     * @param level a string to add to the stats for customised level
     */
    void setNewLevel5(String level);

    /**
     * Set the aim of a customized level by index
     *
     * @param level a string to add to the stats for customised level
     */
    void setNewLevel6(String level);

    /**
     * Set the aim of a customized level by index
     *
     * @param level a string to add to the stats for customised level
     */
    void setNewLevel7(String level);

    /**
     * Set the aim of a customized level by index
     *
     * @param level a string to add to the stats for customised level
     */
    void setNewLevel8(String level);

    /**
     * Set the aim of a customized level by index
     *
     * @param level a string to add to the stats for customised level
     */
    void setNewLevel9(String level);

    /**
     * Set the aim of a customized level by index
     *
     * @param level a string to add to the stats for customised level
     */
    void setNewLevel10( String level);

    /**
     * Set the aim of a customized level by index
     *
     * @param level a string to add to the stats for customised level
     */
    void setNewLevel11(String level);

    /**
     * These return the values given to the matching setNewLevel methods.
     */
    String getNewLevel1();

    String getNewLevel2();

    String getNewLevel3();

    String getNewLevel4();

    String getNewLevel5();

    String getNewLevel6();

    String getNewLevel7();

    String getNewLevel8();

    String getNewLevel9();

    String getNewLevel10();

    String getNewLevel11();
}
