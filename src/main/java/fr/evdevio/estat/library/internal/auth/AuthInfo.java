/*
 * Holds the access level, host and serial that govern sending for one serial, plus whether a first
 * hit has gone out. canSend hands that flag to the access level, so callers must call
 * firstHitHasBeenSent after the first send for RESTRICTED to block later sends.
 */
package fr.evdevio.estat.library.internal.auth;

public class AuthInfo
{
    @SuppressWarnings("unused")
    static public enum AuthAccess
    {
        FULL {
            @Override
            protected boolean canSend(boolean hasFirstHitBeenSent) { return true; }
        },
        /**
         * Allows sending only until firstHitHasBeenSent has been called; after that it refuses.
         */
        RESTRICTED {
            @Override
            protected boolean canSend(boolean hasFirstHitBeenSent) { return !hasFirstHitBeenSent; }
        },
        DENIED {
            @Override
            protected boolean canSend(boolean hasFirstHitBeenSent) { return false; }
        },
        ;

        abstract protected boolean canSend(boolean hasFirstHitBeenSent);
    }

    /**
     * Starts false in every instance and is set only by firstHitHasBeenSent; nothing clears it.
     */
    private boolean mHasFirstHitBeenSent;

    public AuthAccess   access;
    /**
     * True only for instances built by makeDefault.
     */
    public boolean      isDefault;
    public String       serial;
    public String       host;

    public AuthInfo(String serial, AuthAccess access, String host)
    {
        this(serial, access, host, false);
    }

    private AuthInfo(String serial, AuthAccess access, String host, boolean isDefault)
    {
        this.serial = serial;
        this.access = access;
        this.host = host;
        this.isDefault = isDefault;
        mHasFirstHitBeenSent = false;
    }

    public boolean canSend()
    {
        return access.canSend(mHasFirstHitBeenSent);
    }

    public void firstHitHasBeenSent()
    {
        mHasFirstHitBeenSent = true;
    }

    /**
     * AuthManager uses this when the server reply is missing or unparsable, so a failed lookup
     * still permits full sending to the fixed host.
     */
    static public AuthInfo makeDefault(String serial)
    {
        return new AuthInfo(serial, AuthAccess.FULL, "http://prof.analytics.example/m/web/", true);
    }
}
