package a5;

import android.util.Log;

/**
 * Logging helper of the splash screen.
 */
public final class a_2 {

    private a_2() {
    }

    /** Logs text followed by value, at info level under tag. */
    public static void g(String text, String value, String tag) {
        Log.i(tag, text + value);
    }
}
