/*
 * Immutable CPU sampling settings read from a JSON object. parse reads each key inside its own try
 * block, so a key that is missing or has the wrong type keeps a built-in default. Rates are then
 * clamped, and non-positive window, count, delay, TTL and session values are replaced with
 * defaults before the private constructor runs. A null object yields DEFAULT, which is inactive
 * because enabled is false and both rates are 0. isActive combines the enable flag, the rates and
 * the interval into one go/no-go check.
 */
package com.lorradex.config;

import org.json.JSONObject;

import com.lorradex.annotations.Metadata;

@Metadata(version = {0, 1, 1100, 39})
public final class CpuConfig {
    // Arguments follow constructor order: enabled, rate, fRate, interval, windowInterval,
    // windowCount, destroyDelay, maxSessionTtl, maxActiveSessions.
    public static final CpuConfig DEFAULT = new CpuConfig(false, 0, 0, 3000, 1000, 4, 2000, 180000, 16);
    public final boolean enabled;
    public final int rate;
    public final int fRate;
    public final int interval;
    public final int windowInterval;
    public final int windowCount;
    public final int destroyDelay;
    public final long maxSessionTtl;
    public final int maxActiveSessions;

    private CpuConfig(boolean enabled, int rate, int fRate, int interval, int windowInterval, int windowCount, int destroyDelay, long maxSessionTtl, int maxActiveSessions) {
        this.enabled = enabled;
        this.rate = rate;
        this.fRate = fRate;
        this.interval = interval;
        this.windowInterval = windowInterval;
        this.windowCount = windowCount;
        this.destroyDelay = destroyDelay;
        this.maxSessionTtl = maxSessionTtl;
        this.maxActiveSessions = maxActiveSessions;
    }

    // Rates are kept within 0..10000.
    private static int clampRate(int rate) {
        // Zero and negative values collapse to 0 and values above the cap are cut, so -5 becomes
        // 0, 250 stays 250 and 12000 becomes 10000.
        if (rate <= 0) {
            return 0;
        }
        return Math.min(rate, 10000);
    }

    // defaultTtl and defaultSessions apply only when their keys are absent or unreadable. A
    // non-positive result from either source still falls back to 180000 and 16.
    public static CpuConfig parse(JSONObject json, long defaultTtl, int defaultSessions) {
        if (json == null) {
            return DEFAULT;
        }
        boolean enabled = false;
        try {
            enabled = json.getBoolean("enable");
        } catch (Exception ignored) {
        }
        int rate = 0;
        try {
            rate = json.getInt("rate");
        } catch (Exception ignored) {
        }
        int fRate = 0;
        try {
            fRate = json.getInt("f_rate");
        } catch (Exception ignored) {
        }
        int interval = 3000;
        try {
            interval = json.getInt("interval");
        } catch (Exception ignored) {
        }
        int windowInterval = 1000;
        try {
            windowInterval = json.getInt("window_interval");
        } catch (Exception ignored) {
        }
        int windowCount = 4;
        try {
            windowCount = json.getInt("window_count");
        } catch (Exception ignored) {
        }
        int destroyDelay = 2000;
        try {
            destroyDelay = json.getInt("destroy_delay");
        } catch (Exception ignored) {
        }
        long ttl = defaultTtl;
        try {
            ttl = json.getLong("max_session_ttl");
        } catch (Exception ignored) {
        }
        int activeSessions = defaultSessions;
        try {
            activeSessions = json.getInt("max_active_sessions");
        } catch (Exception ignored) {
        }
        // interval is passed through unchecked, so a zero or negative interval survives here and
        // only shows up as isActive returning false.
        return new CpuConfig(enabled, clampRate(rate), clampRate(fRate), interval, windowInterval <= 0 ? 1000 : windowInterval, windowCount <= 0 ? 4 : windowCount, destroyDelay <= 0 ? 2000 : destroyDelay, ttl <= 0 ? 180000 : ttl, activeSessions <= 0 ? 16 : activeSessions);
    }

    public long getMaxSessionTtl() {
        return this.maxSessionTtl;
    }

    public boolean isActive() {
        // Example: enabled true, rate 0, fRate 50 and interval 3000 give true, while the same
        // values with interval 0 give false.
        return this.enabled && (this.rate > 0 || this.fRate > 0) && this.interval > 0;
    }

    public int getWindowInterval() {
        return this.windowInterval;
    }

    public int getRate() {
        return this.rate;
    }

    public int getWindowCount() {
        return this.windowCount;
    }

    public int getInterval() {
        return this.interval;
    }

    public int getDestroyDelay() {
        return this.destroyDelay;
    }

    public int getMaxActiveSessions() {
        return this.maxActiveSessions;
    }

    public int getFRate() {
        return this.fRate;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
