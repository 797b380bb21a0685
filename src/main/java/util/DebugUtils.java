package util;

import android.util.SparseArray;

import com.lorradex.log.Logger2;
import com.ralnoto.sdk.tools.LogUtils;

import parser.CharSource;

public final class DebugUtils {

    /**
     * Reads the character at the sum of the three offsets. The sum is not range-checked here.
     */
    public static char charAtSum(int i, int i1, int i2, CharSource source) {
        return source.charAt(i + i1 + i2);
    }

    public static void putCall(int i, SparseArray array, int i1, int i2, Class type) {
        array.put(i1, i);
        array.put(i2, type);
    }

    /**
     * The message is s followed by "true" or "false", logged under tag s1.
     */
    public static void logInfo(String s, boolean z, String s1) {
        LogUtils.i(s1, new StringBuilder(s).append(z).toString());
    }

    /**
     * Appends e.toString() to the caller's builder before logging, so that builder stays changed
     * afterwards.
     */
    public static void logError(Throwable e, StringBuilder builder, String s) {
        builder.append(e.toString());
        Logger2.error(s, builder.toString());
    }
}
