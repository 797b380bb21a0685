/*
 * Turns a JSON picture-cache config into an immutable CacheSettings, published through a volatile
 * field that readers fetch with getSettings. applyConfigString parses text and sends empty or
 * malformed input to applyConfig(null), which restores defaults and clears the saved text. For a
 * real object, each field is defaulted when missing or unreadable and clamped into range, and the
 * object's text is kept in configJson.
 */
package com.lorradex.cache;

import android.text.TextUtils;

import com.lorradex.annotations.Metadata;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

@Metadata(version = {0, 1, 102, 57})
public final class PicCacheConfig {
    public static volatile String configJson = "";
    public static volatile CacheSettings settings = CacheSettings.defaults();

    @Metadata(version = {0, 1, 102, 31})
    public static final class CacheSettings {
        public final String url;
        public final int maxBytes;
        public final boolean onlyWifi;
        public final int tatchCount;
        public final int picSize;

        public CacheSettings(String url, int maxBytes, boolean onlyWifi, int tatchCount, int picSize) {
            this.url = url;
            this.maxBytes = maxBytes;
            this.onlyWifi = onlyWifi;
            this.tatchCount = tatchCount;
            this.picSize = picSize;
        }

        public static CacheSettings defaults() {
            // 5242880 is 5 × 1048576 bytes and 30720 is 30 × 1024, the same values applyConfig
            // yields for an object with none of the keys set.
            return new CacheSettings("", 5242880, true, 10, 30720);
        }
    }

    public static String getConfigJson() {
        return configJson;
    }

    private static String parseHttpsUrl(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return "";
        }
        String trimmed = raw.trim();
        try {
            URI uri = new URI(trimmed);
            if (!"https".equalsIgnoreCase(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
                return "";
            }
            return trimmed;
        } catch (URISyntaxException e) {
            return "";
        }
    }

    public static CacheSettings getSettings() {
        return settings;
    }

    public static void applyConfigString(String raw) {
        if (!TextUtils.isEmpty(raw)) {
            try {
                applyConfig(new JSONObject(raw));
                return;
            } catch (JSONException e) {
                applyConfig(null);
                return;
            }
        }
        applyConfig(null);
    }

    public static void applyConfig(JSONObject json) {
        CacheSettings cacheSettings;
        if (json == null) {
            configJson = "";
            cacheSettings = CacheSettings.defaults();
        } else {
            double clampedMaxSize = json.optDouble("d_c_m_size", 5.0d);
            // The size is read in units of 1048576 bytes and kept in (0, 5]; NaN or a non-positive
            // value falls back to 5.
            if (Double.isNaN(clampedMaxSize) || clampedMaxSize <= 0.0d) {
                clampedMaxSize = 5.0d;
            } else if (clampedMaxSize > 5.0d) {
                clampedMaxSize = 5.0d;
            }
            double flooredBytes = Math.floor(clampedMaxSize * 1.048576E6d);
            // Example: 2.5 gives floor(2621440.0) = 2621440 bytes; a tiny positive size floors to
            // 0 and is raised to 1.
            int maxBytes = Math.max(1, (int) flooredBytes);
            int tatchCount = 10;
            try {
                // getInt throws when the key is missing or not numeric; the catch keeps the
                // default, and the value is then held to 1..100.
                tatchCount = json.getInt("pic_tatch");
            } catch (Exception e) {
            }
            if (tatchCount <= 0) {
                tatchCount = 10;
            } else if (tatchCount > 100) {
                tatchCount = 100;
            }
            int picSize = 30;
            try {
                picSize = json.getInt("pic_size");
            } catch (Exception e2) {
            }
            if (picSize <= 0) {
                picSize = 30;
            } else if (picSize > 2097151) {
                // Capped so that picSize * 1024 below stays within int: 2097151 * 1024 =
                // 2147482624.
                picSize = 2097151;
            }
            boolean onlyWifi = true;
            try {
                // Any nonzero value turns the flag on; a missing key leaves it true.
                onlyWifi = json.getInt("pic_only_wifi") != 0;
            } catch (Exception e3) {
            }
            String parsedUrl = parseHttpsUrl(json.optString("d_c_url", ""));
            configJson = json.toString();
            cacheSettings = new CacheSettings(parsedUrl, maxBytes, onlyWifi, tatchCount, picSize * 1024);
        }
        settings = cacheSettings;
    }
}
