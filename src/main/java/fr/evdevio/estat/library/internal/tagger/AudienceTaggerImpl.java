package fr.evdevio.estat.library.internal.tagger;

import fr.evdevio.estat.library.EstatAudienceTagger;
import fr.evdevio.estat.library.internal.EstatAgent;
import fr.evdevio.estat.library.internal.auth.AuthInfo;
import fr.evdevio.estat.library.internal.auth.AuthManager;
import fr.evdevio.estat.library.internal.request.AudienceRequest;
import fr.evdevio.estat.library.internal.util.DebugLog;

import java.util.Locale;

public class AudienceTaggerImpl extends AbstractTagger implements EstatAudienceTagger {
    private String mCustomData;

    public AudienceTaggerImpl(final String serial, final String customData) {
        super(serial);
        this.mCustomData = customData;
    }

    @Override
    public String getCustomData() {
        return this.mCustomData;
    }

    /**
     * The shorter overloads forward to the four-argument form, passing null for each omitted
     * value.
     */
    @Override
    public void sendHit(final String action) {
        this.sendHit(action, null, null, null);
    }

    @Override
    public void sendHit(final String action, final String level6) {
        this.sendHit(action, level6, null, null);
    }

    @Override
    public void sendHit(final String action, final String level6, final String newLevel1) {
        this.sendHit(action, level6, newLevel1, null);
    }

    /**
     * Logs the hit, then checks the cached auth before queueing the request.
     */
    @Override
    public void sendHit(final String action, final String level6, final String newLevel1, final String newLevel2) {
        DebugLog.i(String.format(Locale.getDefault(), "AudienceTagger id( %d ) sendHit( %s, %s, %s, %s)", this.getId(), action, level6, newLevel1, newLevel2));

        // With no cached auth (null) the hit is still queued. Only an auth entry that exists and
        // refuses sending drops it.
        AuthInfo authInfo = AuthManager.getAuthFromCache(this.getId(), this.getSerial());
        if (authInfo != null && !authInfo.canSend()) {
            DebugLog.i("Cannot send request due to auth...");
            return;
        }

        // The request keeps a reference to this tagger rather than a copy of its fields.
        EstatAgent.addRequest(new AudienceRequest(this, action, level6, newLevel1, newLevel2));
    }

}
