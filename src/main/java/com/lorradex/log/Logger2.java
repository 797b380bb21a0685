package com.lorradex.log;

import android.util.Log;

/**
 * The ad SDK's log, one class for every package its callers name: messages go to the Android log.
 */
public final class Logger2 {

    public static final String TAG = "Logger2";

    /**
     * True when the Android log is set to show this class's debug messages
     * (setprop log.tag.Logger2 DEBUG).
     */
    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
