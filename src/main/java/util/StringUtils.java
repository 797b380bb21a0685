package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Blank checks, and text encoded for a request field. */
public final class StringUtils {

    /** True for null and for text of only whitespace. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /** The text's UTF-8 bytes in Base64, on one line. */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
