/*
 * Immutable record of one chain operation, built from a bridge event, an acquire event or chain
 * stats. Each factory fills only the fields its source has and puts -1 in the rest. cacheKey()
 * decides which records are merged into the same aggregate entry.
 */
package com.lorradex.ub;

import com.lorradex.il.AcquireEvent;
import com.lorradex.il.BridgeEvent;
import com.lorradex.core.ChainStats;

import com.lorradex.zs.Metadata;

@Metadata(data = {0, 1, 1107, 57})
public class ChainRecord {
    public final String category;

    public final String scene;

    public final String key;

    public final String traceToken;

    public final String hitLevel;

    public final int methodId;

    public final long durationMs;

    public final boolean success;

    public final int expectedVersion;

    public final int actualVersion;

    public ChainRecord(String category, String scene, String key,String traceToken, String hitLevel, int methodId, long durationMs, boolean success, int expectedVersion, int actualVersion) {
        this.category = category;
        this.scene = scene;
        this.key = key;
        this.traceToken = traceToken;
        this.hitLevel = hitLevel;
        this.methodId = methodId;
        this.durationMs = durationMs;
        this.success = success;
        this.expectedVersion = expectedVersion;
        this.actualVersion = actualVersion;
    }

    public static ChainRecord fromBridge(BridgeEvent event) {
        // Bridge records have no hit level or versions, so the -1 versions never count as version
        // drift during accumulation.
        return new ChainRecord("bridge", event.scene, event.key, event.traceToken, "", event.methodId, event.durationMs, event.success, -1, -1);
    }

    public static ChainRecord fromAcquire(AcquireEvent event) {
        // Acquire records carry versions and a hit level but no method id, so all acquire calls
        // for one scene, key and hit level share one key.
        return new ChainRecord("acquire", event.scene, event.key, event.traceToken, event.hitLevel, -1, event.durationMs, event.success, event.expectedVersion, event.actualVersion);
    }

    public static ChainRecord fromAts(String category, String key, ChainStats stats, boolean success) {
        // Null stats yields -1 versions, which accumulation treats as unknown rather than as
        // drift.
        return new ChainRecord(category, "ats", key, "", "", -1, 0L, success, stats == null ? -1 : stats.expectedVersion(), stats == null ? -1 : stats.actualVersion());
    }

    // Trace token, duration and outcome are left out, so records differing only in those merge;
    // e.g. an acquire for scene "home", key "k1", hit level "miss" gives
    // "acquire#home#k1#miss#-1".
    public String cacheKey() {
        return category + "#" + scene + "#" + key + "#" + hitLevel + "#" + methodId;
    }
}
