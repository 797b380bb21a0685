/*
 * Completes performance payloads with shared context and sends them through EventReporter.
 * reportEvent passes page, foreground flag, sample rate, timestamp and ad vids to the payload.
 * reportAdEvent passes page, foreground flag, ad fields from the AdContext, sample rate and an
 * optional stage. It then records the payload with AdSessionTracker and reports it with the ad's
 * attributes. sampleRate maps each event name to its config, and selectDelta with
 * findBestTimestamp pick a timestamp from the samples in the payload.
 */
package com.lorradex.perf;

import android.text.TextUtils;

import androidx.activity.k_2;
import androidx.activity.result.d_2;

import com.lorradex.ad.AdContext;
import com.lorradex.adstore.AdVidStore;
import com.lorradex.annotations.Metadata;
import com.lorradex.config.SessionConfig;
import com.lorradex.event.EventInterceptor;
import com.lorradex.iconload.EventReporter;
import com.lorradex.page.PageState;
import com.lorradex.session.AdSessionTracker;

import ul.JSONArray;
import ul.JSONException;
import ul.JSONObject;

@Metadata(version = {0,1,723,72})
public final class PerfReporter {

    public static void reportEvent(String eventName, JSONObject data) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        try {
            if (data == null) {
                // A null payload is replaced by a fresh object, so callers may pass null.
                data = new JSONObject();
            }
            try {
                data.A(PageState.getPage(), "page");
                // fg is 1 while in the foreground and 0 otherwise.
                data.z(PageState.isForeground() ? 1 : 0, "fg");
                data.z(sampleRate(eventName), "sample_rate");
                data.C("ts", System.currentTimeMillis());
                data.A(AdVidStore.getInstance().getVids(), "ads_vids");
            } catch (JSONException e) { }

            // Sent even when the field block above stopped early on a JSON error.
            EventReporter.getInstance().report(eventName, data);
        } catch (Throwable t) {
            // Any failure, including one from EventReporter, is logged and swallowed, so callers
            // never see an exception.
            k_2.logError(t, d_2.startBuilder("report event ", eventName, " err: "), "PerfMonitor");
        }
    }

    public static void reportAdEvent(String eventName, AdContext ctx, String stageTag, JSONObject data) {
        // Both a name and an AdContext are required; without either, nothing is sent.
        if (TextUtils.isEmpty(eventName) || ctx == null) {
            return;
        }

        try {
            if (data == null) {
                data = new JSONObject();
            }

            try {
                data.A(PageState.getPage(), "page");
                data.z(PageState.isForeground() ? 1 : 0, "fg");
                data.A(ctx.getSession(), "ad_session");
                data.A(ctx.getAdId(), "ad_id");
                data.A(ctx.getLottieUrl(), "lottie_tmp_url");
                data.A(ctx.getTplId(), "tpl_id_v3");
                data.A(ctx.getUgenUrl(), "ugen_url");
                data.z(sampleRate(eventName), "sample_rate");
                if (!TextUtils.isEmpty(stageTag)) {
                    data.A(stageTag, "stage");
                }
                // The lifecycle monitors pass their samples under the keys "cpu", "jank" and
                // "mem", which selectDelta reads. It returns 0 when no sample has a positive ts,
                // and the result is handed to AdSessionTracker.
                long delta = selectDelta(data);
                AdSessionTracker.getInstance().attach(ctx, delta).record(data);
            } catch (JSONException e) { }

            // data is reassigned above, so it is not effectively final. This copy lets the
            // anonymous interceptor capture it.
            final JSONObject payload = data;
            EventReporter.getInstance().report(eventName, ctx.getSource(), ctx.getType(),
                    ctx.getFormat(), ctx.getCampaign(), null, ctx.getPlacement(),
                    null, null, 0, new EventInterceptor() {
                        @Override
                        public JSONObject intercept(JSONObject event) {
                            // Whatever event EventReporter builds is replaced by this payload.
                            return payload;
                        }
                    });

        } catch (Throwable t) {
            k_2.logError(t, d_2.startBuilder("report event ", eventName, " err: "), "PerfMonitor");
        }
    }

    private static int sampleRate(String eventName) {
        SessionConfig config = SessionConfig.getInstance();
        // The lifecycle and cycle events of one kind share one config. Any other name gets 0.
        if ("mem_observe".equals(eventName) || "mem_cycle_observe".equals(eventName)) {
            return config.getMemConfig().getSampleRate();
        } else if ("jank_observe".equals(eventName) || "jank_cycle_observe".equals(eventName)) {
            return config.getJankConfig().getSampleRate();
        } else if ("cpu_observe".equals(eventName) || "cpu_cycle_observe".equals(eventName)) {
            return config.getCpuConfig().getSampleRate();
        } else {
            return 0;
        }
    }

    // Checks cpu, then jank, then mem samples and uses the first non-zero timestamp found.
    private static long selectDelta(JSONObject data) {
        // For example, if the cpu samples give 0 and the jank samples give 1700, then 1700 is
        // returned and the mem samples are never read.
        long delta = findBestTimestamp(data.u("cpu"), "delta_cpu");
        if (delta > 0) return delta;

        delta = findBestTimestamp(data.u("jank"), "delta_frame_ms");
        if (delta > 0) return delta;

        delta = findBestTimestamp(data.u("mem"), "delta_used_kb");
        return delta;
    }

    // Timestamp of the entry with the largest delta, otherwise the last timestamp seen.
    private static long findBestTimestamp(JSONArray arr, String deltaKey) {
        // A null array or an empty key gives 0.
        if (arr == null || TextUtils.isEmpty(deltaKey)) {
            return 0L;
        }

        long tsForHighestDelta = 0L;
        int maxDelta = 0;
        long lastTs = 0L;
        int len = arr.f();
        for (int i = 0; i < len; i++) {
            JSONObject item = arr.k(i);
            // Entries for which k returns null are skipped.
            if (item == null) continue;

            long ts = 0L;
            try {
                ts = item.g("ts");
            } catch (Exception ignored) { }
            if (ts > 0L) {
                lastTs = ts;
            }

            int delta = 0;
            try {
                delta = item.d(deltaKey);
            } catch (Exception ignored) { }

            // Starting from 0 with a strict comparison, only positive deltas with a positive ts
            // count, and ties keep the earlier entry. For example, (ts 100, delta 5), (200, 9),
            // (300, 9) gives 200. If every delta were 0, lastTs 300 would be returned.
            if (delta > maxDelta && ts > 0L) {
                maxDelta = delta;
                tsForHighestDelta = ts;
            }
        }

        if (tsForHighestDelta > 0) {
            return tsForHighestDelta;
        }
        return lastTs;
    }
}
