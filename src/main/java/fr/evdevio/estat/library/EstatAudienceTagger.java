package fr.evdevio.estat.library;

/**
 * The <code>EstatAudienceTagger</code> is an high level interface to perform AUDIENCE tags.
 */
public interface EstatAudienceTagger extends Tagger {

    /**
     * Send an audience tag for a visualization.
     *
     * @param level1 the site name
     * @param level2 the site level 2
     * @param level3 the site level 3
     * @param level4 the site level 4
     */
    public void sendHit(String level1, String level2, String level3, String level4);

    /**
     * Send an audience tag for a visualization.
     *
     * @param level1 the site name
     * @param level2 the site level 2
     * @param level3 the site level 3
     */
    public void sendHit(String level1, String level2, String level3);

    /**
     * Send an audience tag for a visualization.
     *
     * @param level1 the site name
     * @param level2 the site level 2
     */
    public void sendHit(String level1, String level2);

    /**
     * Send an audience tag for a visualization.
     *
     * @param level1 the site name
     */
    public void sendHit(String level1);

}
