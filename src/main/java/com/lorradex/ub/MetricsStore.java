/*
 * Aggregates chain records into per-key statistics and renders them as a flush report. record()
 * finds or creates an EntryStats under the record's cacheKey and accumulates into it.
 * buildReport() serializes every entry with a health score from ActivityHolder, and clear()
 * empties the map. Every public method of the store locks on the store itself, so recording,
 * reporting and reconfiguring do not interleave.
 */
package com.lorradex.ub;

import java.util.Iterator;
import java.util.LinkedHashMap;

import ul.JSONArray;
import ul.JSONException;
import ul.JSONObject;

import com.lorradex.zs.Metadata;

@Metadata(data = {0, 1, 1107, 67})
public class MetricsStore {
    // Keeps insertion order, so the first key iterated is the oldest entry.
    public final LinkedHashMap<String, EntryStats> entries = new LinkedHashMap<>();

    public MetricsConfig config = MetricsConfig.defaults();

    // Drops the oldest-inserted entries until the cap holds; lowering maxEntries from 200 to 150
    // removes the first 50 keys.
    private void evictOverflow() {
        while (entries.size() > config.maxEntries) {
            Iterator<String> iterator = entries.keySet().iterator();
            if (!iterator.hasNext()) {
                break;
            }
            iterator.next();
            iterator.remove();
        }
    }

    public boolean hasEntries() {
        synchronized (this) {
            return !entries.isEmpty();
        }
    }

    public synchronized RecordResult record(ChainRecord record) {
        // Null, disabled or blacklisted records come back with accepted false and no entry.
        if (record == null || !config.enabled || config.isBlacklisted(record.key)) {
            return new RecordResult(false, null);
        }

        // Existing keys keep accumulating when the map is full, but a new key is dropped without
        // stats; the result then has accepted true and a null entry.
        if (!entries.containsKey(record.cacheKey()) && entries.size() >= config.maxEntries) {
            return new RecordResult(true, null);
        }

        EntryStats stats = entries.get(record.cacheKey());
        if (stats == null) {
            stats = new EntryStats(record);
            entries.put(record.cacheKey(), stats);
        }
        stats.accumulate(record);
        return new RecordResult(false, stats);
    }

    public synchronized JSONObject buildReport(ActivityHolder scorer, String flushReason) {
        JSONObject report = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            // The literal field name is the second argument to putString and putInt and the first
            // to putLong.
            report.putString(flushReason, "reason");
            report.putInt(entries.size(), "entry_count");
            for (EntryStats stats : entries.values()) {
                JSONObject item = stats.toJson(scorer);
                if (item != null) {
                    array.add(item);
                }
            }
            report.putArray(array, "entries");
        } catch (JSONException e) {
        }
        return report;
    }

    public synchronized void clear() {
        entries.clear();
    }

    public synchronized void setConfig(MetricsConfig config) {
        this.config = config == null ? MetricsConfig.defaults() : config;
        evictOverflow();
    }

    // Running totals for one cacheKey; the identifying fields are fixed by the first record for
    // that key.
    @Metadata(data = {0, 1, 1107, 177})
    public static class EntryStats {
        public final String category;

        public final String scene;

        public final String key;

        public final String hitLevel;

        public final int methodId;

        public String traceToken;

        public int totalCount;

        public int successCount;

        public int failureCount;

        public int versionDriftCount;

        public int missCount;

        public long durationMs;

        public EntryStats(ChainRecord record) {
            this.category = record.category;
            this.scene = record.scene;
            this.key = record.key;
            this.hitLevel = record.hitLevel;
            this.methodId = record.methodId;
        }

        public JSONObject toJson(ActivityHolder scorer) {
            JSONObject object = new JSONObject();
            try {
                object.putString(category, "category");
                object.putString(scene, "scene");
                object.putString(key, "key");
                object.putString(hitLevel, "hit_level");
                object.putInt(methodId, "method_id");
                object.putString(traceToken, "trace_token");
                object.putInt(totalCount, "total_count");
                object.putInt(successCount, "success_count");
                object.putInt(failureCount, "failure_count");
                object.putInt(versionDriftCount, "version_drift_count");
                object.putInt(missCount, "missing_node_count");
                object.putLong("duration_ms", durationMs);
                object.putInt(scorer.computeHealthScore(this), "health_score");
            } catch (JSONException e) {
            }
            return object;
        }

        public void accumulate(ChainRecord record) {
            totalCount++;
            if (record.success) {
                successCount++;
            } else {
                failureCount++;
            }
            // Drift counts only when the expected version is known and the actual one is newer;
            // expected 3 with actual 4 counts, and -1 versions never do.
            if (record.actualVersion > record.expectedVersion && record.expectedVersion >= 0) {
                versionDriftCount++;
            }
            if ("miss".equals(record.hitLevel) || "remote_fallback".equals(record.hitLevel)) {
                missCount++;
            }
            // The latest non-null token wins, so a report shows the most recent trace.
            if (record.traceToken != null) {
                traceToken = record.traceToken;
            }
            // Negative durations add nothing; durations of 120, -5 and 30 sum to 150.
            durationMs += Math.max(0L, record.durationMs);
        }
    }

    @Metadata(data = {0, 1, 1107, 256})
    public static final class RecordResult {
        public final boolean accepted;

        public final EntryStats entry;

        public RecordResult(boolean accepted, EntryStats entry) {
            this.accepted = accepted;
            this.entry = entry;
        }
    }
}
