/*
 * Holds the outcome of one social-feed load as a mutable bean: the message list, the count of new
 * messages and an error text, each set by the loader and read back through getters.
 */
package beltetia.mobile.android.lib.datas;

import java.util.List;

/**
 * A radio's social feed: its messages (ISocialMessage) and the feed's links.
 */
public class RadioSociale {
    /**
     * Error and messages are separate fields: nothing here ties a non-null error to an empty or
     * null list, so readers check both.
     */
    private String errorMessage;
    private long idRadio;
    private List<ISocialMessage> messages;
    /**
     * Stays 0 until set.
     */
    private int nbNewMessages;
    private String urlFacebook;
    private String urlTwitter;

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<ISocialMessage> getMessages() {
        return messages;
    }

    public int getNbNewMessages() {
        return nbNewMessages;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setIdRadio(long idRadio) {
        this.idRadio = idRadio;
    }

    public void setMessages(List<ISocialMessage> messages) {
        this.messages = messages;
    }

    public void setNbNewMessages(int nbNewMessages) {
        this.nbNewMessages = nbNewMessages;
    }

    public void setUrlFacebook(String urlFacebook) {
        this.urlFacebook = urlFacebook;
    }

    public void setUrlTwitter(String urlTwitter) {
        this.urlTwitter = urlTwitter;
    }
}
