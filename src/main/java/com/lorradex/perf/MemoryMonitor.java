/*
 * Wraps memory samples for PerfReporter, as mem_observe for an ad context or mem_cycle_observe
 * without one. Unlike the CPU and jank monitors, a JSON error here stops the report.
 */
package com.lorradex.perf;

import com.lorradex.ad.AdContext;
import com.lorradex.annotations.Metadata;
import com.lorradex.log.Logger2;

import ul.JSONArray;
import ul.JSONException;
import ul.JSONObject;

@Metadata(version = {0,1,723,23})
public final class MemoryMonitor {

    public static void reportMemLifecycle(AdContext ctx, JSONArray memos) {
        if (ctx == null || memos == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            JSONArray copy = new JSONArray();
            // Null items, as returned by g, are left out of the new array. The original array is
            // not written to.
            for (int i = 0; i < memos.f(); i++) {
                Object item = memos.g(i);
                if (item != null) {
                    copy.o(item);
                }
            }
            data.A(copy, "mem");
        } catch (JSONException e) {
            Logger2.error("PerfMonitor_MemoryMonitor", "mem lifecycle json err: " + e.getMessage());
            // Returning here means no mem_observe event is sent when building the payload fails.
            return;
        }
        PerfReporter.reportAdEvent("mem_observe", ctx, null, data);
    }

    public static void reportMemCycle(JSONObject obj) {
        if (obj == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            // The cycle payload uses the key "memo", while the lifecycle payload uses "mem".
            data.A(obj, "memo");
        } catch (JSONException e) {
            Logger2.error("PerfMonitor_MemoryMonitor", "mem cycle json err: " + e.getMessage());
            // Same rule as the lifecycle path: a JSON error suppresses the mem_cycle_observe
            // event.
            return;
        }
        PerfReporter.reportEvent("mem_cycle_observe", data);
    }
}
