/*
 * Small static helpers for reading a character, filling a SparseArray and logging.
 */
package util;

import android.util.SparseArray;

import com.lorradex.log.Logger2;
import com.ralnoto.sdk.tools.LogUtils;

import parser.CharSource;

public final class DebugUtils {

    public static char charAtSum(int i, int i1, int i2, CharSource source) {
        return source.charAt(i + i1 + i2);
    }

    /**
     * Stores callId under idKey and type under typeKey; if the two keys are equal, type replaces
     * callId.
     */
    public static void putCall(int callId, SparseArray array, int idKey, int typeKey, Class type) {
        array.put(idKey, callId);
        array.put(typeKey, type);
    }

    /**
     * Logs message followed by "true" or "false" under tag.
     */
    public static void logInfo(String message, boolean flag, String tag) {
        LogUtils.i(tag, new StringBuilder(message).append(flag).toString());
    }

    /**
     * Appends the exception text to the caller's builder, which stays changed after the call.
     */
    public static void logError(Throwable e, StringBuilder builder, String tag) {
        builder.append(e.toString());
        Logger2.error(tag, builder.toString());
    }
}
