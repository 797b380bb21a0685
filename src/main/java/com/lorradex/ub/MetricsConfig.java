/*
 * Reads chain-metrics settings from the "ats_chain_metrics" object of a JSON root and holds them
 * as immutable values. The constructor clamps every numeric limit, so values from JSON or from
 * callers end up in range. Metrics stay disabled unless "enable" is present and readable as a
 * boolean.
 */
package com.lorradex.ub;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorradex.annotations.Metadata;

@Metadata(data = {0, 1, 1107, 39})
public class MetricsConfig {
    public final boolean enabled;

    public final float sampleRate;

    public final Set<String> blacklist;

    public final int healthThreshold;

    public final int maxEntries;

    public final int maxPayloadKb;

    public final int flushIntervalMs;

    public final int maxSnapshotPerSession;

    public MetricsConfig(boolean enabled, float sampleRate, Set<String> blacklist, int healthThreshold, int maxEntries, int maxPayloadKb, int flushIntervalMs, int maxSnapshotPerSession) {
        this.enabled = enabled;
        // Keeps the rate within 0 to 1; a configured 1.5 becomes 1.0 and -0.2 becomes 0.
        this.sampleRate = Math.max(0f, Math.min(1f, sampleRate));
        this.blacklist = blacklist == null ? new HashSet<String>() : blacklist;
        this.healthThreshold = healthThreshold;
        this.maxEntries = Math.max(1, maxEntries);
        this.maxPayloadKb = Math.max(1, maxPayloadKb);
        // The interval is at least one second, so a configured 200 ms becomes 1000 ms.
        this.flushIntervalMs = Math.max(1000, flushIntervalMs);
        this.maxSnapshotPerSession = Math.max(1, maxSnapshotPerSession);
    }

    public static MetricsConfig defaults() {
        return new MetricsConfig(false, 1.0f, new HashSet<String>(), 80,
                200, 64,
                30000, 3);
    }

    public static MetricsConfig fromJson(JSONObject root) {
        // A missing root or a missing section both fall back to defaults, which are disabled.
        JSONObject config = root == null ? null : root.optJSONObject("ats_chain_metrics");
        if (config == null) {
            return defaults();
        }

        // getBoolean throws when the key is absent or not a boolean, and both cases leave metrics
        // disabled.
        boolean enabled;
        try {
            enabled = config.getBoolean("enable");
        } catch (Exception e) {
            enabled = false;
        }
        // The rate is clamped later by the constructor, not here.
        float sampleRate =  (float) config.optDouble("sample_rate", 1.0d);
        Set<String> blacklist = parseBlacklist(config.optJSONArray("blacklist"));

        // Each limit below keeps its default only when the key is missing or unreadable as an int;
        // an explicit 0 still goes to the constructor and is raised to its minimum there.
        int healthThreshold = 80;
        try {
            healthThreshold = config.getInt("health_threshold");
        } catch (Exception e) {
        }
        int maxEntries = 200;
        try {
            maxEntries = config.getInt("max_entries");
        } catch (Exception e) {
        }
        int maxPayloadKb = 64;
        try {
            maxPayloadKb = config.getInt("max_payload_kb");
        } catch (Exception e) {
        }
        int flushIntervalMs = 30000;
        try {
            flushIntervalMs = config.getInt("flush_interval_ms");
        } catch (Exception e) {
        }
        int maxSnapshotPerSession = 3;
        try {
            maxSnapshotPerSession = config.getInt("max_snapshot_per_session");
        } catch (Exception e) {
        }

        return new MetricsConfig(
                enabled,
                sampleRate,
                blacklist,
                healthThreshold,
                maxEntries,
                maxPayloadKb,
                flushIntervalMs,
                maxSnapshotPerSession
        );
    }

    private static Set<String> parseBlacklist(JSONArray array) {
        Set<String> blacklist = new HashSet<>();
        if (array == null) {
            return blacklist;
        }

        // Empty or unreadable items are skipped, so a blank key can never be blacklisted.
        for (int i = 0; i < array.length(); i++) {
            String item = array.optString(i);
            if (!TextUtils.isEmpty(item)) {
                blacklist.add(item);
            }
        }
        return blacklist;
    }

    // Empty or null keys are never reported as blacklisted.
    public boolean isBlacklisted(String key) {
        return !TextUtils.isEmpty(key) && blacklist.contains(key);
    }
}
