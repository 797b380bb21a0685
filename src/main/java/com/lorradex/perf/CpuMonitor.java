/*
 * Wraps CPU samples and passes them to PerfReporter. Lifecycle samples tied to an ad go through
 * reportAdEvent as cpu_observe. Standalone cycle samples go through reportEvent as
 * cpu_cycle_observe.
 */
package com.lorradex.perf;

import com.lorradex.ad.AdContext;
import com.lorradex.annotations.Metadata;
import com.lorradex.log.Logger2;

import ul.JSONArray;
import ul.JSONException;
import ul.JSONObject;

@Metadata(version = {0,1,723,39})
public final class CpuMonitor {

    public static void reportCpuLifecycle(AdContext ctx, JSONArray cpus) {
        if (ctx == null || cpus == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            JSONArray copy = new JSONArray();
            // Builds a new array and leaves out items for which g returns null. The caller's array
            // is only read.
            for (int i = 0; i < cpus.f(); i++) {
                Object item = cpus.g(i);
                if (item != null) {
                    copy.o(item);
                }
            }
            data.A(copy, "cpu");
        } catch (JSONException e) {
            Logger2.error("PerfMonitor", "cpu lifecycle json err: " + e.getMessage());
        }
        PerfReporter.reportAdEvent("cpu_observe", ctx, null, data);
    }

    public static void reportCpuCycle(JSONObject obj) {
        if (obj == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            // The cycle object is passed under the same "cpu" key as the lifecycle copy.
            data.A(obj, "cpu");
        } catch (JSONException e) {
            Logger2.error("PerfMonitor", "cpu cycle json err: " + e.getMessage());
        }
        PerfReporter.reportEvent("cpu_cycle_observe", data);
    }
}
