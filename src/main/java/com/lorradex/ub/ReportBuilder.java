/*
 * Builds JSON chain reports for a single aggregated entry and shrinks them when their serialized
 * text is too long. buildReport always writes the scene fields and adds the entry's scores, counts
 * and a one-item recent-node list only when an entry is given. trimReport then keeps the
 * identifying fields of an oversized report.
 */
package com.lorradex.ub;

import ul.JSONArray;
import ul.JSONException;
import ul.JSONObject;

import com.lorradex.zs.Metadata;

@Metadata(data = {0, 1, 1107, 21})
public class ReportBuilder {
    public final ActivityHolder scorer = new ActivityHolder();

    // The array holds at most one node describing the given entry and is empty when the entry is
    // null.
    private JSONArray buildRecentNodes(MetricsStore.EntryStats entry) {
        JSONArray array = new JSONArray();
        if (entry == null) {
            return array;
        }

        JSONObject object = new JSONObject();
        try {
            object.putString(entry.category, "category");
            object.putString(entry.key, "key");
            object.putString(entry.hitLevel, "hit_level");
            object.putInt(entry.methodId, "method_id");
            object.putString(entry.traceToken, "trace_token");
        } catch (JSONException e) {
        }
        array.add(object);
        return array;
    }

    public ChainReport buildReport(String scene, String triggerScene, MetricsStore.EntryStats entry) {
        JSONObject report = new JSONObject();
        try {
            report.putString(scene, "scene");
            report.putString(triggerScene, "trigger_scene");
            if (entry != null) {
                report.putString(entry.traceToken, "trace_token");
                report.putInt(scorer.computeHealthScore(entry), "health_score");
                report.putString(entry.key, "key");
                report.putString(entry.category, "category");
                report.putString(entry.hitLevel, "hit_level");
                report.putInt(entry.failureCount, "failure_count");
                report.putInt(entry.versionDriftCount, "version_drift_count");
                report.putLong("duration_ms", entry.durationMs);
                report.putArray(buildRecentNodes(entry), "recent_nodes");
                // The exception summary reuses the failure count.
                report.putInt(entry.failureCount, "exception_summary");
            }
        } catch (JSONException e) {
        }

        return new ChainReport(report);
    }

    // Length is measured in characters of the serialized text; with maxLength 2048, a
    // 3000-character report is replaced.
    public JSONObject trimReport(JSONObject report, int maxLength) {
        if (report == null) {
            return new JSONObject();
        }

        String text = report.toString();
        if (text.length() <= maxLength) {
            return report;
        }

        // Only scene, trigger scene, trace token and health score survive, plus a trimmed flag
        // marking the reduction.
        JSONObject minimal = new JSONObject();
        try {
            minimal.putString(report.optString("scene"), "scene");
            minimal.putString(report.optString("trigger_scene"), "trigger_scene");
            minimal.putString(report.optString("trace_token"), "trace_token");
            minimal.putInt(report.optInt("health_score"), "health_score");
            minimal.putBoolean("trimmed", true);
        } catch (JSONException e) {
        }
        return minimal;
    }
}
