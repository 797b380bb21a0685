package global;

/**
 * State shared across the app.
 */
public final class AppGlobals {

    private AppGlobals() {
    }

    /** Cleared when the ad SDK fails to start. */
    public static volatile boolean adSdkReady;

    /**
     * A new value for one signed request to the XM cloud (device sharing): the time now in
     * milliseconds, which the request sends and signs together.
     */
    public static String createNonce() {
        return String.valueOf(System.currentTimeMillis());
    }
}
