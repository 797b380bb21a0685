package androidx.viewpager2.adapter;

import java.util.HashMap;

/**
 * Starts the parameter map of a server request.
 */
public final class ParamsBuilder {

    /**
     * A new map holding the one entry key → value, e.g. ("Option", "Video_Times").
     */
    public static <V> HashMap<String, V> mapOf(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
