/*
 * Sends audience hits. The shorter sendHit overloads pass null for the levels they leave out and
 * all call the four-level form. That form logs the call, looks up the cached auth for this
 * tagger's id and serial, and queues an AudienceRequest on EstatAgent unless the auth entry
 * forbids sending. The custom data is fixed at construction and reported through getCustomData.
 */
package fr.evdevio.estat.library.internal.tagger;

import fr.evdevio.estat.library.EstatAudienceTagger;
import fr.evdevio.estat.library.internal.EstatAgent;
import fr.evdevio.estat.library.internal.auth.AuthInfo;
import fr.evdevio.estat.library.internal.auth.AuthManager;
import fr.evdevio.estat.library.internal.request.AudienceRequest;
import fr.evdevio.estat.library.internal.util.DebugLog;

import java.util.Locale;

public class AudienceTaggerImpl extends AbstractTagger implements EstatAudienceTagger {
    /**
     * Only the constructor assigns this field, and there is no setter.
     */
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
     * For example, sendHit("home") ends up as sendHit("home", null, null, null).
     */
    @Override
    public void sendHit(final String level1) {
        this.sendHit(level1, null, null, null);
    }

    @Override
    public void sendHit(final String level1, final String level2) {
        this.sendHit(level1, level2, null, null);
    }

    @Override
    public void sendHit(final String level1, final String level2, final String level3) {
        this.sendHit(level1, level2, level3, null);
    }

    @Override
    public void sendHit(final String level1, final String level2, final String level3, final String level4) {
        DebugLog.i(String.format(Locale.getDefault(), "AudienceTagger id( %d ) sendHit( %s, %s, %s, %s)", this.getId(), level1, level2, level3, level4));

        // When the cache has no entry the hit is still sent. Only an entry whose canSend() is
        // false drops the hit, and the only trace is the log line.
        AuthInfo authInfo = AuthManager.getAuthFromCache(this.getId(), this.getSerial());
        if (authInfo != null && !authInfo.canSend()) {
            DebugLog.i("Cannot send request due to auth...");
            return;
        }

        // The request copies what it needs from this tagger; it keeps no reference to it.
        EstatAgent.addRequest(new AudienceRequest(this, level1, level2, level3, level4));
    }

}
