/*
 * Immutable jank sampling settings read from a JSON object, with the same shape as the CPU and
 * memory settings plus a jankInterval value. parse reads each key in its own try block, so an
 * absent or mistyped key keeps a built-in default. It then swaps non-positive window, count,
 * delay, jank interval, TTL and session values for defaults and clamps both rates. The defaults
 * here are tighter: a 500 window interval, a window count of 2 and a jank interval of 100. A null
 * object yields DEFAULT, which is inactive.
 */
package com.lorradex.config;

import org.json.JSONObject;

import com.lorradex.annotations.Metadata;

@Metadata(version = {0, 1, 1100, 57})
public final class JankConfig {
    // Arguments follow constructor order: enabled, rate, fRate, interval, windowInterval,
    // windowCount, destroyDelay, jankInterval, maxSessionTtl, maxActiveSessions.
    public static final JankConfig DEFAULT = new JankConfig(false, 0, 0, 3000, 500, 2, 2000, 100, 180000, 16);
    public final boolean enabled;
    public final int rate;
    public final int fRate;
    public final int interval;
    public final int windowInterval;
    public final int windowCount;
    public final int destroyDelay;
    public final int jankInterval;
    public final long maxSessionTtl;
    public final int maxActiveSessions;

    private JankConfig(boolean enabled, int rate, int fRate, int interval, int windowInterval, int windowCount, int destroyDelay, int jankInterval, long maxSessionTtl, int maxActiveSessions) {
        this.enabled = enabled;
        this.rate = rate;
        this.fRate = fRate;
        this.interval = interval;
        this.windowInterval = windowInterval;
        this.windowCount = windowCount;
        this.destroyDelay = destroyDelay;
        this.jankInterval = jankInterval;
        this.maxSessionTtl = maxSessionTtl;
        this.maxActiveSessions = maxActiveSessions;
    }

    // Rates are kept within 0..10000.
    private static int clampRate(int rate) {
        // Example: -5 gives 0, 300 stays 300 and 20000 is cut to 10000.
        if (rate <= 0) {
            return 0;
        }
        return Math.min(rate, 10000);
    }

    // defaultTtl and defaultSessions are used only when their keys cannot be read. A non-positive
    // value from either source is still replaced with 180000 or 16 below.
    public static JankConfig parse(JSONObject json, long defaultTtl, int defaultSessions) {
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
        int windowInterval = 500;
        try {
            windowInterval = json.getInt("window_interval");
        } catch (Exception ignored) {
        }
        int windowCount = 2;
        try {
            windowCount = json.getInt("window_count");
        } catch (Exception ignored) {
        }
        int destroyDelay = 2000;
        try {
            destroyDelay = json.getInt("destroy_delay");
        } catch (Exception ignored) {
        }
        int jankInterval = 100;
        try {
            jankInterval = json.getInt("jank_interval");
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
        // Each non-positive value is replaced by its default here, so window_count 0 becomes 2 and
        // max_session_ttl -1 becomes 180000. interval is not checked, and the rates are clamped at
        // the constructor call.
        int windowIntervalValue = windowInterval <= 0 ? 500 : windowInterval;
        int windowCountValue = windowCount <= 0 ? 2 : windowCount;
        if (destroyDelay <= 0) {
            destroyDelay = 2000;
        }
        int jankIntervalValue = jankInterval <= 0 ? 100 : jankInterval;
        long ttlValue = ttl <= 0 ? 180000 : ttl;
        int activeSessionsValue = activeSessions <= 0 ? 16 : activeSessions;
        return new JankConfig(enabled, clampRate(rate), clampRate(fRate), interval, windowIntervalValue, windowCountValue, destroyDelay, jankIntervalValue, ttlValue, activeSessionsValue);
    }

    public int getMaxActiveSessions() {
        return this.maxActiveSessions;
    }

    public int getJankInterval() {
        return this.jankInterval;
    }

    public boolean isActive() {
        // True only when enabled, when rate or fRate is above 0, and when interval is positive.
        // With interval 0 the result is false even if both rates are set.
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

    public long getMaxSessionTtl() {
        return this.maxSessionTtl;
    }

    public int getFRate() {
        return this.fRate;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
