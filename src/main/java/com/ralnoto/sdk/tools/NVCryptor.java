package com.ralnoto.sdk.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The text encoding of the alarm server's request parameters and replies. Encode gives plain
 * Base64 (form fields), Encode2 URL-safe Base64 (parameters that end up in a URL); Decode reads
 * either. A reply that is not Base64 comes back unchanged.
 */
public class NVCryptor {

    public static String Encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String Encode2(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String Decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            String normal = text.trim().replace('-', '+').replace('_', '/');
            return new String(Base64.decode(normal, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
