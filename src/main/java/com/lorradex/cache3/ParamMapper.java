/*
 * Turns a map of parameters into one keyed by short strings, choosing the code table by a platform
 * id matched case-insensitively. remapKeys passes String keys through unchanged and converts
 * Number keys through the table for the platform. It drops entries whose key maps to nothing or
 * whose value is null, an empty string, or a type other than String, Number or Boolean.
 */
package com.lorradex.cache3;

import android.text.TextUtils;

import com.lorradex.annotations.Metadata;

import java.util.HashMap;
import java.util.Map;

@Metadata({0, 1, 152, 21})
public final class ParamMapper {
    // Codes 4001 to 4009; any other code gives null, so that entry is dropped.
    private static String sigmobKey(int code) {
        switch (code) {
            case 4001:
                return "a_p_t";
            case 4002:
                return "i_t";
            case 4003:
                return "c";
            case 4004:
                return "v_d";
            case 4005:
                return "v_w";
            case 4006:
                return "v_h";
            case 4007:
                return "v_c_p";
            case 4008:
                return "v_p";
            case 4009:
                return "v_c_i_u";
            default:
                return null;
        }
    }

    // Codes 2001 to 2009; the same short string can appear in several tables, for example "v_d"
    // here and for 4004.
    private static String ksKey(int code) {
        switch (code) {
            case 2001:
                return "m_t";
            case 2002:
                return "i_t";
            case 2003:
                return "v_d";
            case 2004:
                return "v_w";
            case 2005:
                return "v_h";
            case 2006:
                return "a_sc";
            case 2007:
                return "a_d_c_d";
            case 2008:
                return "p_n";
            case 2009:
                return "ecpm";
            default:
                return null;
        }
    }

    // Codes 3001 to 3015, the largest table.
    private static String baiduKey(int code) {
        switch (code) {
            case 3001:
                return "a_a_t";
            case 3002:
                return "m_t";
            case 3003:
                return "a_m_t";
            case 3004:
                return "s_t";
            case 3005:
                return "c_w";
            case 3006:
                return "c_h";
            case 3007:
                return "c_s_t";
            case 3008:
                return "d";
            case 3009:
                return "i_a_p";
            case 3010:
                return "i_n_w_a_p";
            case 3011:
                return "r_time";
            case 3012:
                return "r_text";
            case 3013:
                return "d_s";
            case 3014:
                return "a_b_s";
            case 3015:
                return "r_i";
            default:
                return null;
        }
    }

    // Codes 1001 to 1013.
    private static String gdtKey(int code) {
        switch (code) {
            case 1001:
                return "a_p_t";
            case 1002:
                return "i_a_a";
            case 1003:
                return "i_w_c_c_a";
            case 1004:
                return "a_s";
            case 1005:
                return "p";
            case 1006:
                return "d_c";
            case 1007:
                return "a_sc";
            case 1008:
                return "a_p";
            case 1009:
                return "v_d";
            case 1010:
                return "p_w";
            case 1011:
                return "p_h";
            case 1012:
                return "e_l";
            case 1013:
                return "b_t";
            default:
                return null;
        }
    }

    // Number keys are truncated by intValue, so 1001.7 becomes 1001 and maps to "a_p_t" under the
    // "gdt" table. Unknown platform ids and keys of other types give null.
    private static String toPlatformKey(String platformId, Object key) {
        if (key instanceof String) {
            return (String) key;
        }
        if (!(key instanceof Number)) {
            return null;
        }
        int numericId = ((Number) key).intValue();
        if (isSameIgnoreCase(platformId, "gdt")) {
            return gdtKey(numericId);
        }
        if (isSameIgnoreCase(platformId, "ks")) {
            return ksKey(numericId);
        }
        if (isSameIgnoreCase(platformId, "baidu")) {
            return baiduKey(numericId);
        }
        if (isSameIgnoreCase(platformId, "sigmob")) {
            return sigmobKey(numericId);
        }
        return null;
    }

    // Always returns a new mutable map, never null. When two entries map to the same string, for
    // example the String key "v_d" and a code mapping to "v_d", the one visited later wins, and
    // HashMap iteration order decides which that is.
    public static Map<String, Object> remapKeys(String platformId, Map<?, ?> rawItems) {
        Map<String, Object> mapped = new HashMap<>();
        if (rawItems == null || rawItems.isEmpty()) {
            return mapped;
        }
        for (Object entryObject : rawItems.entrySet()) {
            if (!(entryObject instanceof Map.Entry)) {
                continue;
            }
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) entryObject;
            Object rawKey = entry.getKey();
            Object rawValue = entry.getValue();
            String mappedKey = toPlatformKey(platformId, rawKey);
            if (TextUtils.isEmpty(mappedKey) || !isValidValue(rawValue)) {
                continue;
            }
            mapped.put(mappedKey, rawValue);
        }
        return mapped;
    }

    // Nested maps, lists and other objects are rejected, so only flat scalar values are kept.
    private static boolean isValidValue(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof String) {
            return !TextUtils.isEmpty((String) value);
        }
        return value instanceof Number || value instanceof Boolean;
    }

    // Either side being null or empty gives false, so an empty platform id maps no numeric keys.
    private static boolean isSameIgnoreCase(String left, String right) {
        return !TextUtils.isEmpty(left)
                && !TextUtils.isEmpty(right)
                && left.equalsIgnoreCase(right);
    }
}
