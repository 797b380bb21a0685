/*
 * Flushes a MetricsStore into reports for a FlushListener, either on demand or on a timer. A flush
 * builds the report, clears the store, then calls the listener. The timer posts flushTask through
 * MainHandler's handler and reposts it while this scheduler's own config is enabled and entries
 * remain.
 */
package com.lorradex.ub;

import com.lorradex.ofd.MainHandler;

import ul.JSONObject;

import com.lorradex.zs.Metadata;

@Metadata(data = {0, 1, 1107, 23})
public class MetricsScheduler {
    /** **描述**：聚合指标刷新监听器。 */
    public interface FlushListener {

        void onFlush(JSONObject report);

    }
    public final MetricsStore store;
    public final ActivityHolder scorer;
    public final FlushListener listener;

    // Guards against posting flushTask twice; it is cleared when cancelled or when the repost
    // chain stops.
    public boolean flushScheduled;
    public MetricsConfig config = MetricsConfig.defaults();

    public MetricsScheduler(MetricsStore store, ActivityHolder scorer, FlushListener listener) {
        this.store = store;
        this.scorer = scorer;
        this.listener = listener;
    }

    public final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            flushOnEvent("interval");
            if (flushScheduled && config.enabled && store.hasEntries()) {
                // Reposting itself keeps the timer going without another scheduleFlush call.
                MainHandler.getHandler().postDelayed(this, config.flushIntervalMs);
            } else {
                flushScheduled = false;
            }
        }
    };

    public void cancelFlush() {
        if (!flushScheduled) {
            return;
        }
        flushScheduled = false;
        MainHandler.getHandler().removeCallbacks(flushTask);
    }

    public void flushOnEvent(String reason) {
        if (!config.enabled || !store.hasEntries()) {
            return;
        }

        // Clearing right after building means each entry is reported once; records added later go
        // into the next report.
        JSONObject report = store.buildReport(scorer, reason);
        store.clear();
        if (listener != null) {
            listener.onFlush(report);
        }
    }

    public void flushIfHasEntries() {
        if (!config.enabled || !store.hasEntries()) {
            return;
        }
        scheduleFlush();
    }

    public void scheduleFlush() {
        if (flushScheduled) {
            return;
        }
        flushScheduled = true;
        MainHandler.getHandler().postDelayed(flushTask, config.flushIntervalMs);
    }

    public void applyConfig(MetricsConfig metricsConfig) {
        // Flushing before the swap reports pending entries under the old settings, then the repost
        // is cancelled so the new interval applies.
        flushOnEvent("config_update");
        this.config = metricsConfig == null ? MetricsConfig.defaults() : metricsConfig;
        cancelFlush();
        if (this.config.enabled && store.hasEntries()) {
            scheduleFlush();
        }
    }

    public void flush(String reason) {
        flushOnEvent(reason);
    }
}
