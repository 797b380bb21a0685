/*
 * Wraps frame jank samples and hands them to PerfReporter: jank_observe with an ad context, or
 * jank_cycle_observe without one.
 */
package com.lorradex.perf;

import com.lorradex.ad.AdContext;
import com.lorradex.annotations.Metadata;
import com.lorradex.log.Logger2;

import ul.JSONArray;
import ul.JSONException;
import ul.JSONObject;

@Metadata(version = {0,1,723,57})
public final class JankMonitor {

    public static void reportJankLifecycle(AdContext ctx, JSONArray frames) {
        if (ctx == null || frames == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            JSONArray copy = new JSONArray();
            // Copies into a new array, dropping items for which g returns null. The "jank" key
            // given below is the one PerfReporter reads when choosing a timestamp from
            // delta_frame_ms.
            for (int i = 0; i < frames.f(); i++) {
                Object item = frames.g(i);
                if (item != null) {
                    copy.o(item);
                }
            }
            data.A(copy, "jank");
        } catch (JSONException e) {
            // Logging only: the lifecycle event is reported even after this error.
            Logger2.error("PerfMonitor", "jank lifecycle json err: " + e.getMessage());
        }
        PerfReporter.reportAdEvent("jank_observe", ctx, null, data);
    }

    public static void reportJankCycle(JSONObject obj) {
        if (obj == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.A(obj, "jank");
        } catch (JSONException e) {
            // As with the lifecycle path, the cycle event is still reported after a JSON error.
            Logger2.error("PerfMonitor", "jank cycle json err: " + e.getMessage());
        }
        PerfReporter.reportEvent("jank_cycle_observe", data);
    }
}
