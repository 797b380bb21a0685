package androidx.activity;

/**
 * What the code calls under this short name: the XM cloud API's address, and a log of the
 * throwables that callers catch and go on after.
 */
public final class p_2 {

    /**
     * The XM cloud API's address (http.ApiManager); the server setting (util.ServerAddressHelper)
     * points it at this machine.
     */
    public static final String XM_CLOUD_URL = util.ServerAddressHelper.buildUrl("https://rs.xmeye.net", "/");

    /**
     * Logs a throwable that a caller catches and goes on after.
     */
    public static void logCaught(Throwable t) {
        android.util.Log.w("p_2", t);
    }
}
