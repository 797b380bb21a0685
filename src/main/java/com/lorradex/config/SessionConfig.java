/*
 * Holds one process-wide set of memory, jank and CPU settings, built lazily by the first
 * getInstance call from ConfigSource's monitor config. build reads a top-level enable flag and the
 * shared TTL and session limits, stores the clamped limits in static fields, then passes them to
 * the three parse methods as fallbacks. A missing, failing or disabled source yields all three
 * DEFAULT configs. reset drops the cached instance so that the next getInstance rebuilds it.
 */
package com.lorradex.config;

import com.lorradex.meta.Metadata;
import com.lorradex.settings.ConfigSource;

import ul.JSONObject;

@Metadata(version = {0, 1, 1100, 72})
public final class SessionConfig {
    private static final long DEFAULT_MAX_SESSION_TTL = 180000;
    private static final int DEFAULT_MAX_ACTIVE_SESSIONS = 16;
    // These are class-wide and written only by build on the enabled path. They stay 0 until such a
    // build runs and are not cleared by reset, and the instance getters return them rather than
    // per-instance values.
    public static int maxActiveSessions;
    public static long maxSessionTtl;
    // volatile so that the unsynchronized read in getInstance sees a fully built object.
    public static volatile SessionConfig instance;

    public final MemConfig memConfig;
    public final JankConfig jankConfig;
    public final CpuConfig cpuConfig;

    private SessionConfig(MemConfig memConfig, JankConfig jankConfig, CpuConfig cpuConfig) {
        this.memConfig = memConfig;
        this.jankConfig = jankConfig;
        this.cpuConfig = cpuConfig;
    }

    public static void reset() {
        synchronized (SessionConfig.class) {
            instance = null;
        }
    }

    private static SessionConfig build() {
        JSONObject videoPlayConfig;
        // Throwable is caught, so any failure from the source is treated like an absent config.
        try {
            videoPlayConfig = ConfigSource.getMonitorConfig();
        } catch (Throwable ignored) {
            videoPlayConfig = null;
        }
        if (videoPlayConfig == null) {
            return new SessionConfig(MemConfig.DEFAULT, JankConfig.DEFAULT, CpuConfig.DEFAULT);
        }
        boolean enabled = false;
        try {
            enabled = videoPlayConfig.b("enable");
        } catch (Exception ignored) {
        }
        if (!enabled) {
            return new SessionConfig(MemConfig.DEFAULT, JankConfig.DEFAULT, CpuConfig.DEFAULT);
        }
        long ttl = DEFAULT_MAX_SESSION_TTL;
        try {
            ttl = videoPlayConfig.g("max_session_ttl");
        } catch (Exception ignored) {
        }
        // A non-positive TTL becomes 180000, so -1 gives 180000 while 60000 stays 60000.
        long clampTtl = clampTtl(ttl);
        maxSessionTtl = clampTtl;
        int activeSessions = DEFAULT_MAX_ACTIVE_SESSIONS;
        try {
            activeSessions = videoPlayConfig.d("max_active_sessions");
        } catch (Exception ignored) {
        }
        int clampSessions = clampSessions(activeSessions);
        maxActiveSessions = clampSessions;
        MemConfig memConfig = MemConfig.parse(videoPlayConfig.v("men_config"), clampTtl, clampSessions);
        // maxSessionTtl and maxActiveSessions were just set to the clamped values, so all three
        // parsers receive the same fallbacks.
        JankConfig jankConfig = JankConfig.parse(videoPlayConfig.v("jank_config"), maxSessionTtl, maxActiveSessions);
        return new SessionConfig(memConfig, jankConfig, CpuConfig.parse(videoPlayConfig.v("cpu_config"), maxSessionTtl, maxActiveSessions));
    }

    private static int clampSessions(int i) {
        return i <= 0 ? DEFAULT_MAX_ACTIVE_SESSIONS : i;
    }

    private static long clampTtl(long ttl) {
        return ttl <= 0 ? DEFAULT_MAX_SESSION_TTL : ttl;
    }

    public static SessionConfig getInstance() {
        // Double-checked locking: the fast path skips the lock once an instance exists, and the
        // second check under the lock stops two threads from both calling build.
        SessionConfig sessionConfig = instance;
        if (sessionConfig != null) {
            return sessionConfig;
        }
        synchronized (SessionConfig.class) {
            if (instance == null) {
                instance = build();
            }
            sessionConfig = instance;
        }
        return sessionConfig;
    }

    public int getMaxActiveSessions() {
        return maxActiveSessions;
    }

    public JankConfig getJankConfig() {
        return this.jankConfig;
    }

    public CpuConfig getCpuConfig() {
        return this.cpuConfig;
    }

    public MemConfig getMemConfig() {
        return this.memConfig;
    }

    public long getMaxSessionTtl() {
        return maxSessionTtl;
    }
}
