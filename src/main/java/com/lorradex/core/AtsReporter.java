/*
 * A singleton that turns lifecycle callbacks (create, update, reuse, release, proxy and exception
 * events) into sampled ChainRecords held in a MetricsStore. Each callback goes through
 * prepareEntry, which samples, records and may make the MetricsScheduler flush. The scheduler
 * hands flushed chains back through storeChain, which trims them, keeps them in chain and logs
 * them as "ats_chain". Bridge and acquire events also build a size-limited snapshot report that
 * becomes info, capped per session through eventCount. Failures are also reported to EventReporter
 * or EventLogger two seconds later on the main handler.
 */
package com.lorradex.core;

import android.util.Log;

import com.lorradex.annotations.Metadata;
import com.lorradex.event.AcquireEvent;
import com.lorradex.event.BridgeEvent;
import com.lorradex.iconload.EventReporter;
import com.lorradex.logging.EventLogger;
import com.lorradex.ub.ChainRecord;
import com.lorradex.metrics.Counter;
import com.lorradex.ub.MetricsConfig;
import com.lorradex.ub.MetricsScheduler;
import com.lorradex.ub.MetricsStore;
import com.lorradex.ub.ReportBuilder;
import com.lorradex.os.MainHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ul.JSONObject;
import ul.b_2;

@Metadata(version = {0, 1, 683, 233})
public class AtsReporter implements ReportListener {
    public final MetricsStore store;
    public final Counter counter;
    public final ReportBuilder builder;
    public final MetricsScheduler reporter;
    // updateConfig replaces this object as a whole. It is volatile so callbacks on other threads
    // read the latest limits and sample rate.
    public volatile MetricsConfig config;
    // Counts snapshot reports accepted this session. It is only incremented under the instance
    // lock and is never reset in this class.
    public volatile int eventCount;
    public volatile JSONObject chain;
    public volatile JSONObject info;
    // Maps a ChainStats key to the last non-null resource seen in onReuse. A ConcurrentHashMap
    // lets concurrent callbacks write without extra locking.
    public Map<String, Object> extras;
    public static final AtsReporter INSTANCE = new AtsReporter();

    private AtsReporter() {
        super();
        this.store = new MetricsStore();
        this.counter = new Counter();
        this.builder = new ReportBuilder();
        // The listener routes every flushed chain back into this instance, where it is trimmed and
        // stored.
        this.reporter = new MetricsScheduler(this.store, this.counter, new MetricsScheduler.FlushListener() {
            @Override
            public void onFlush(JSONObject chain) {
                AtsReporter.storeChain(AtsReporter.this, chain);
            }
        });
        this.config = MetricsConfig.defaults();
        this.extras = new ConcurrentHashMap<>(1);
    }

    public JSONObject getChain() {
        return this.chain;
    }

    public JSONObject getInfo() {
        return this.info;
    }

    public Map<String, Object> getExtras() {
        return this.extras;
    }

    public void updateConfig(JSONObject options) {
        // The same config object goes to the store and the scheduler, so all three apply the same
        // limits.
        this.config = MetricsConfig.fromJson(options);
        this.store.setConfig(this.config);
        this.reporter.applyConfig(this.config);
    }

    @Override
    public void onProxyCreate(ChainStats stats, int type, Object key, Object value) {
        // A null stats gives an empty key, and the record counts as successful only when a value
        // was produced.
        this.prepareEntry(ChainRecord.fromAts("proxy_create", stats == null ? "" : stats.key, stats, value != null));
    }

    @Override
    public void onProxyFailed(ChainStats stats, int type, String msg, Throwable e) {
        String statsKey;
        if (stats == null) {
            statsKey = "";
        } else {
            statsKey = stats.key;
        }

        this.prepareEntry(ChainRecord.fromAts("proxy_failed", statsKey, stats, false));
        JSONObject payload = new JSONObject();

        try {
            payload.A(statsKey, "key");
            payload.A(msg, "msg");
            payload.z(type, "type");
        } catch (b_2 ignored) {
        }

        this.logWithThrowable("ats_b_proxy", payload, e);
    }

    @Override
    public void onException(int code, String msg, Throwable e) {
        this.prepareEntry(new ChainRecord("exception", "ats_b", msg, "", "", -1, 0L, false, code, code));
        JSONObject payload = new JSONObject();

        try {
            payload.A(msg, "msg");
            payload.z(code, "code");
        } catch (b_2 ignored) {
        }

        this.logWithThrowable("ats_b_e", payload, e);
    }

    @Override
    public void onReuse(ChainStats key, Object cache, Object resource, boolean hasError, JSONObject report, Throwable e) {
        String statsKey;
        if (key == null) {
            statsKey = "";
        } else {
            statsKey = key.key;
        }

        // Counted as successful only when hasError is false and no throwable was passed.
        this.prepareEntry(ChainRecord.fromAts("reuse", statsKey, key, !hasError && e == null));
        // A later reuse with the same key overwrites the stored resource.
        if (key != null && resource != null) {
            Map<String, Object> extras = this.extras;
            if (extras != null) {
                extras.put(key.key, resource);
            }
        }

    }

    @Override
    public void onCreate(String key, Object value, int version) {
        this.prepareEntry(new ChainRecord("create", "ats_b", key, "", "", -1, 0L, true, version, version));
    }

    @Override
    public void onCreateFailed(String key, Throwable e) {
        this.prepareEntry(new ChainRecord("create_failed", "ats_b", key, "", "", -1, 0L, false, -1, -1));
        JSONObject payload = new JSONObject();
        JSONObject details = new JSONObject();

        try {
            details.A(key, "key");
            details.A("sv cr failed", "msg");
            payload.A(details, "object");
            payload.A("ats_b", "scene");
            if (e != null) {
                payload.A(Log.getStackTraceString(e), "exception");
            }
        } catch (b_2 ignored) {
        }

        // Unlike the proxy and exception paths, this goes to EventLogger as an "exception" event
        // carrying the stack trace text, not to EventReporter.
        this.reportDelayed(payload);
    }

    @Override
    public void onUpdate(String key, Object dataSource, Object value, int expectVersion, int realVersion) {
        this.prepareEntry(new ChainRecord("update", "ats_b", key, "", "", -1, 0L, true, expectVersion, realVersion));
    }

    @Override
    public void onRegUpdate(String key, Object obj, int expectVersion, int realVersion) {
        this.prepareEntry(new ChainRecord("reg_update", "ats_b", key, "", "", -1, 0L, true, expectVersion, realVersion));
    }

    @Override
    public void onRelease(String key, Object obj, int version) {
        this.prepareEntry(new ChainRecord("release", "ats_b", key, "", "", -1, 0L, true, version, version));
    }

    @Override
    public void onShareUpdate(String key, Object createValue, Object value, int expectedVersion, int version) {
        this.prepareEntry(new ChainRecord("share_update", "ats_b", key, "", "", -1, 0L, true, expectedVersion, version));
    }

    @Override
    public void onBridgeEvent(BridgeEvent event) {
        if (event == null) {
            return;
        } else {
            MetricsStore.EntryStats entry = this.prepareEntry(ChainRecord.fromBridge(event));
            // Bridge events produce snapshots of type "ad_show" and acquire events produce "init";
            // a null entry from sampling means no snapshot.
            this.recordEvent("ad_show", event.scene, entry);
        }
    }

    @Override
    public void onAcquireEvent(AcquireEvent event) {
        if (event == null) {
            return;
        } else {
            MetricsStore.EntryStats entry = this.prepareEntry(ChainRecord.fromAcquire(event));
            this.recordEvent("init", event.scene, entry);
        }
    }

    public static void storeChain(AtsReporter atsReporter, JSONObject chain) {
        atsReporter.trimAndStore(chain);
    }

    // Samples records according to the configured rate.
    private boolean shouldSample() {
        // A rate of 1 or more always records. Otherwise Math.random() in [0, 1) decides, so 0.25
        // keeps about one record in four and 0 or below keeps none.
        return this.config.sampleRate >= 1.0F || Math.random() < this.config.sampleRate;
    }

    private MetricsStore.EntryStats prepareEntry(ChainRecord record) {
        if (record == null) {
            return null;
        } else if (!this.shouldSample()) {
            return null;
        } else {
            // When the store reports it is full, the scheduler flushes with reason "entry_limit"
            // and the same record is stored again. The second result is used even if it also asks
            // for a flush.
            MetricsStore.RecordResult result = this.store.record(record);
            if (result.needFlush) {
                this.reporter.flushOnEvent("entry_limit");
                result = this.store.record(record);
            }

            // Runs after every recorded entry, not only after an overflow.
            this.reporter.flushIfHasEntries();
            return result.entry;
        }
    }

    private void recordEvent(String type, String scene, MetricsStore.EntryStats entries) {
        // No snapshot is built when reporting is disabled, when the session cap is reached, when
        // sampling dropped the entry, or when the counter for this entry is at or above
        // healthThreshold.
        if (!this.config.enabled) {
            return;
        } else if (this.eventCount >= this.config.maxSnapshotPerSession) {
            return;
        } else if (entries == null) {
            return;
        } else if (this.counter.countFor(entries) >= this.config.healthThreshold) {
            return;
        } else {
            JSONObject built = this.builder.buildReport(type, scene, entries).toJson();
            JSONObject report = built;
            // Compares the character length of the JSON text with maxPayloadKb times 1024; with
            // maxPayloadKb 4 the limit is 4096 characters.
            if (built.toString().length() > this.config.maxPayloadKb * 1024) {
                report = this.builder.trimReport(report, this.config.maxPayloadKb * 1024);
            }

            // The unlocked check and the increment are separate steps, so the cap is checked again
            // under the lock. A report built by a thread that loses the race past the cap is
            // discarded.
            synchronized (this) {
                if (this.eventCount >= this.config.maxSnapshotPerSession) {
                    return;
                }
                ++this.eventCount;
            }
            this.setInfo(type, report);
        }
    }

    public void setInfo(String type, JSONObject report) {
        // type is accepted but not kept; each call replaces the previous report.
        this.info = report;
    }

    // Drops trailing entries until the payload fits the configured size.
    private void trimAndStore(JSONObject report) {
        if (report == null) {
            return;
        } else {
            int limit = this.config.maxPayloadKb * 1024;

            // Removes the last element of "entries" one at a time while the text is over the
            // limit, but always keeps at least one entry, so the stored chain can still exceed the
            // limit.
            while (report.toString().length() > limit && report.u("entries") != null && report.u("entries").f() > 1) {
                report.u("entries").remove(report.u("entries").f() - 1);

                try {
                    // entry_count and trimmed are rewritten after each removal so they match the
                    // shortened list.
                    report.z(report.u("entries").f(), "entry_count");
                    report.D("trimmed", true);
                } catch (b_2 ignored) {
                }
            }

            this.chain = report;
            EventLogger.log("ats_chain", report, false);
        }
    }

    private void reportDelayed(JSONObject report) {
        // Runs on the main handler after 2000 ms, so the calling callback returns without waiting
        // for the logging.
        MainHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventLogger.log("exception", report, false);
            }
        }, 2000L);
    }

    private void logWithThrowable(String name, JSONObject info, Throwable throwable) {
        MainHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventReporter.getInstance().report(name, info, throwable);
            }
        }, 2000L);
    }

}
