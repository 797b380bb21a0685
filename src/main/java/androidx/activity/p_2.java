package androidx.activity;

/**
 * Small checks the code calls under this short name: whether a string is empty, and whether two
 * values are equal; and the XM cloud API's address.
 */
public final class p_2 {

    /**
     * The XM cloud API's address (http.ApiManager); the server setting (util.ServerAddressHelper)
     * points it at this machine.
     */
    public static final String c_4 = util.ServerAddressHelper.buildUrl("https://rs.xmeye.net", "/");

    /**
     * Logs a throwable that a caller catches and goes on after.
     */
    public static void x(Throwable t) {
        android.util.Log.w("p_2", t);
    }
}
