package log;

import android.util.Log;

/** The log of the XM network code (the QR pairing's requests and replies). */
public final class AppLog {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
