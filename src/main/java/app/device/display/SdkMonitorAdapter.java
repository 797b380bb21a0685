/*
 * Forwards API error, SLA and custom event reports to an SDKMonitor that init creates from a JSON
 * config string. Until init succeeds, monitor is null and every report method returns without
 * doing anything. init parses the config, reads two ids and two URL arrays, registers the URLs
 * with SDKMonitorUtils for the first id, calls G on the object with two keys, and then initializes
 * the monitor and keeps its instance.
 */
package app.device.display;

import android.content.Context;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;
import com.lorradex.log.Logger2;
import com.volcengine.mobsecBiz.matrix.pgla;

import java.util.ArrayList;

import ul.JSONArray;
import ul.JSONException;
import ul.JSONObject;

public final class SdkMonitorAdapter extends MonitorBackend {
    private SDKMonitor monitor;

    public SdkMonitorAdapter() {
    }

    @Override
    public final void reportApiError(long elapsed, long timestamp, String url, String code, int status) {
        if (this.monitor == null) {
            return;
        }

        // The two parameters this backend does not supply are passed as null.
        this.monitor.monitorApiError(elapsed, timestamp, url, null, code, status, null);
    }

    @Override
    public final void reportSla(long elapsed, long timestamp, String url, String code, int status) {
        if (this.monitor == null) {
            return;
        }

        this.monitor.monitorSLA(elapsed, timestamp, url, null, code, status, null);
    }

    @Override
    public final void reportEvent(String eventName, JSONObject category, JSONObject metric, JSONObject extra) {
        // The returned value is discarded.
        pgla.a(0x1000001, 0, 0L, "", new byte[0]);

        if (this.monitor == null) {
            return;
        }

        try {
            JSONObject event = new JSONObject();
            // The four inputs are combined only for the Logger2 line. A JSONException skips the
            // log but not the report below.
            event.A(eventName, (String) pgla.a(0x1000001, 0, 0L, "", new byte[0]));
            event.A(category, (String) pgla.a(0x1000001, 0, 0L, "", new byte[0]));
            event.A(metric, (String) pgla.a(0x1000001, 0, 0L, "", new byte[0]));
            event.A(extra, (String) pgla.a(0x1000001, 0, 0L, "", new byte[0]));
            Logger2.log((String) pgla.a(0x1000001, 0, 0L, "", new byte[0]), event.toString());
        } catch (JSONException ignored) {
        }

        // Returns without reporting when both category.l() and metric.l() are zero or less. If
        // either is positive, the event is sent.
        if (category.l() <= 0) {
            if (metric.l() <= 0) {
                return;
            }
        }

        this.monitor.monitorEvent(eventName, category, metric, extra);
    }

    @Override
    public final boolean init(String config) {
        Context context = SdkEnvironment.getInstance().getContext();
        JSONObject json;
        if (config != null) {
            try {
                json = new JSONObject(config);
            } catch (JSONException e) {
                pgla.a(0x1000001, 0, 0L, "", new byte[0]);
                json = null;
            }
        } else {
            json = null;
        }

        // A null or unparseable config returns false and leaves monitor null, so reports stay
        // ignored.
        if (json == null) {
            return false;
        }

        String aid = null;
        String secondaryAid = null;
        try {
            aid = json.h((String) pgla.a(0x1000001, 0, 0L, "", new byte[0]));
            secondaryAid = json.h((String) pgla.a(0x1000001, 0, 0L, "", new byte[0]));
            ArrayList configUrls = new ArrayList();
            ArrayList reportUrls = new ArrayList();
            JSONArray configUrlArray = json.e((String) pgla.a(0x1000001, 0, 0L, "", new byte[0]));
            JSONArray reportUrlArray = json.e((String) pgla.a(0x1000001, 0, 0L, "", new byte[0]));
            for (int i = 0; i < configUrlArray.f(); i++) {
                configUrls.add(configUrlArray.e(i));
            }
            for (int i = 0; i < reportUrlArray.f(); i++) {
                reportUrls.add(reportUrlArray.e(i));
            }
            // Both URL lists must be non-empty. Otherwise init returns false before initMonitor,
            // and monitor stays null.
            if (configUrls.size() > 0 && reportUrls.size() > 0) {
                SDKMonitorUtils.setConfigUrl(aid, configUrls);
                SDKMonitorUtils.setDefaultReportUrl(aid, reportUrls);
            } else {
                return false;
            }
        } catch (JSONException e) {
            // Continue with whatever values were read before the failure.
            pgla.a(0x1000001, 0, 0L, "", new byte[0]);
        }

        // This also runs after a JSONException above, so initMonitor may receive a null aid while
        // init still returns true.
        json.G((String) pgla.a(0x1000001, 0, 0L, "", new byte[0]));
        json.G((String) pgla.a(0x1000001, 0, 0L, "", new byte[0]));
        SDKMonitorUtils.initMonitor(context, aid, json, new ExtendParams(json, secondaryAid));
        // The instance is looked up by the same aid passed to initMonitor.
        this.monitor = SDKMonitorUtils.getInstance(aid);
        return true;
    }
}
