/*
 * Builds and sends batches of log events to an upload endpoint. A batch first becomes a JSON
 * payload: a device and app header, the event list and a generation time. The payload is
 * compressed and encoded, or wrapped as JSON when encoding yields nothing, then posted to the
 * upload URL. When the batch holds monitor events and the post fails in a retriable way, upload
 * resends it host by host through direct connections, attaching the earlier error to the monitor
 * events. Fields userId and utCode are filled from each batch's first event and persist between
 * batches, so a later batch without them reuses the earlier values.
 */
package com.lorradex.uploader;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.activity.result.PackageInfoFormatter;
import androidx.viewpager2.adapter.ParamsBuilder;

import com.lorradex.annotations.Metadata;
import com.lorradex.bridge.RequestBuilder;
import com.lorradex.bridge.RequestListener;
import com.lorradex.bridge.Response;
import com.lorradex.core.AutoService;
import com.lorradex.event.BaseEvent;
import com.lorradex.event.MonitorEvents;
import com.lorradex.log.Event;
import com.lorradex.log.EventContext;
import com.lorradex.log.EventSource;
import com.lorradex.log.LogConfig;
import com.lorradex.response.UploadResponse;
import com.lorradex.result.UploadResult;
import com.lorradex.sdk.AdSdkInfo;
import com.lorradex.sdk.AppLogService;
import com.lorradex.sdk.ClearClickListener;
import com.lorradex.sdk.DeviceInfo2;
import com.lorradex.util.ActivityHolder;
import com.lorradex.util.EventUtils;
import com.lorradex.util.SignatureHelper;
import com.bytedance.JProtect;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

/**
 * Uploader for the "applog" channel; the host list, retry counters and connection helpers come
 * from BaseUploader.
 */
@Metadata({0, 1, 784, 57})
public class AppLogUploader extends BaseUploader {
    // Last non-zero "ut" value read from an event's log_extra, written into every header as "ut";
    // starts at 0.
    public int utCode;
    // Device type computed on first header build and then cached, so the lookup runs once per
    // instance.
    public String deviceType;
    // Last non-zero "uid" value read from an event's log_extra, written into every header as
    // "uid"; starts at 0.
    public long userId;

    /**
     * Reads "uid" and "ut" from the event's log_extra and keeps them when they are non-zero.
     */
    private void applyLogExtra(Event event) {
        if (event == null) {
            return;
        }
        // log_extra is read from "params" when that object exists, otherwise from the top level of
        // the event JSON; a missing value becomes "", which getAttemptCount turns into null.
        JSONObject eventData = event.toJson();
        JSONObject params = eventData.optJSONObject("params");
        String logExtra;
        if (params != null) {
            logExtra = params.getString("log_extra", "");
        } else {
            logExtra = eventData.getString("log_extra", "");
        }
        // Both values come from parsing the same log_extra string as JSON; a missing key or
        // unparsable text yields 0.
        long uid = this.isBlocked(logExtra);
        int ut = this.recordFailureCounts(logExtra);
        // A zero result leaves the previous value in place, so a batch whose first event lacks
        // these keys still sends the values of the last batch that had them.
        this.userId = uid == 0L ? this.userId : uid;
        this.utCode = ut == 0 ? this.utCode : ut;
    }

    public AppLogUploader(AdSdkInfo adSdkInfo, EventContext eventContext, ClearClickListener clearClickListener, DeviceInfo2 deviceInfo2, EventSource eventSource) {
        super(adSdkInfo, eventContext, clearClickListener, deviceInfo2, eventSource);
    }

    /**
     * Sends a copy of the upload to the mirror endpoint, only for one specific app id.
     */
    private void reportUploadEvent(byte[] bArray, Map<String, String> map, String s) {
        // Empty or null bodies are not mirrored at all.
        if (bArray != null && bArray.length != 0) {
            EventContext context = this.eventManager;
            if (context == null) {
                return;
            }
            if (context.getConfig() == null) {
                return;
            }
            // Mirroring happens only when the configured app id matches this fixed string; for any
            // other app the method returns here.
            if (!TextUtils.equals(this.config.getAppId(), "APP_ID_PLACEHOLDER")) {
                return;
            }
            // The mirror request copies the same headers, content type and body as the original
            // post and is enqueued asynchronously, so its outcome only reaches the log and never
            // affects the upload result.
            RequestBuilder builder = EventUtils.newRequest(this.netConfig.getMirrorUrl());
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    builder.setFormField(entry.getKey(), entry.getValue());
                }
            }
            builder.setFormBytes(s, bArray);
            builder.setFormField("User-Agent", this.deviceInfo.getUserAgent(false));
            builder.enqueue(new RequestListener() {
                @Override
                public void onFailure(int code, String message, Throwable error) {
                    ActivityHolder.log("CSJ_EVENT_UPLOAD", "onFailure: " + error.getMessage());
                }

                @Override
                public void onResponse(Response response) {
                    ActivityHolder.log("CSJ_EVENT_UPLOAD",
                            response != null && response.isSuccessful() ? "onResponse: " + response.getBody() : "onResponse: NetResponse is null");
                }
            });
        }
    }

    // Returns the "uid" number from the parsed log_extra, or 0 when the object is null or the key
    // is missing or not numeric.
    private long parseUid(JSONObject jSONObject) {
        long uid = 0L;
        if (jSONObject != null) {
            try {
                uid = jSONObject.getLong("uid");
            } catch (Exception exception) {
            }
        }
        return uid;
    }

    // Despite its name this returns the uid parsed from the log_extra string, or 0.
    private long isBlocked(String attemptCountKey) {

        return this.parseUid(this.getAttemptCount(attemptCountKey));
    }

    // Returns the "ut" value parsed from the log_extra string, or 0.
    private int recordFailureCounts(String attemptCountKey) {

        return parseUtValue(this.getAttemptCount(attemptCountKey));
    }

    // Headers for the plain JSON path; Content-Encoding is added only when the wrapped object has
    // at least one key, so an empty or null wrapper is sent as plain JSON.
    private Map<String, String> buildContentHeaders(JSONObject encryptEv) {
        Map<String, String> headers = ParamsBuilder.mapOf("Content-Type", "application/json; charset=utf-8");
        if (encryptEv != null && encryptEv.length() > 0) {
            headers.put("Content-Encoding", "union_sdk_encode");
        }

        return headers;
    }


    // Headers for the encoded path: levels of 4 and above add the encoding header and the level
    // itself as the cipher header, e.g. level 5 sends "5"; every level sets its own content type.
    private Map<String, String> buildEncodingHeaders(int dumpType) {
        HashMap<String, String> headers = new HashMap<>();
        if (dumpType >= 4) {
            headers.put("Content-Encoding", "union_sdk_encode");
            headers.put("x-pglcypher", String.valueOf(dumpType));
        }

        headers.put("Content-Type", this.getContentType(dumpType));
        return headers;
    }

    // True when any non-null event has a name in MonitorEvents.NAMES; upload only retries through
    // direct connections when this holds.
    private boolean buildEvents(List<Event> events) {
        if (events != null && !events.isEmpty()) {
            for (Event event : events) {
                if (event != null && MonitorEvents.NAMES.contains(event.getEventName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private UploadResult buildResult(String blacklistJson, byte[] body, Map<String, String> headers, String s, BaseUploader.HostEntry hostEntry) {
        // Null from directConnect is passed through as null, which sendBatch treats as no result
        // for this host.
        BaseUploader.ConnectResult connectResult = this.directConnect(blacklistJson, body, headers, s, hostEntry);
        if (connectResult == null) {
            return null;
        }
        if (!connectResult.success) {
            Throwable exception_2 = connectResult.error;
            // A failed connection becomes code 511 with a described error and the connection error
            // kept as cause.
            return new UploadResult(false, 511, this.describeError(exception_2, "direct_connect_error"), false, "error", exception_2, hostEntry.host, blacklistJson);
        }
        String errorCode = connectResult.errorType;

        try {
            byte[] responseBody;
            int statusCode;
            boolean success;
            // The response body is parsed only when the connection reports it as retryable and a
            // body exists; otherwise success and the signature status stay false and 0.
            if (connectResult.retryable && (responseBody = connectResult.body) != null) {
                JSONObject responseSigJson = new JSONObject(new String(responseBody, StandardCharsets.UTF_8));
                success = this.isMessageSuccess(responseSigJson);
                statusCode = this.checkSigTimestamp(responseSigJson);
            } else {
                success = false;
                statusCode = 0;
            }

            int filterCount = connectResult.statusCode;
            // Flag raised when the server answered HTTP 200 but the message did not report
            // success.
            boolean b = !success && filterCount == 200;

            String afterFilterMsg = connectResult.message;
            if (TextUtils.isEmpty(afterFilterMsg)) {
                afterFilterMsg = "DEFAULT OK";
            }

            // A zero signature status means the HTTP status becomes the result code; any non-zero
            // status, such as 512 or 513, overrides success to false and sets the message to "RSP
            // FAIL".
            if (statusCode == 0) {
                statusCode = filterCount;
            } else {
                success = false;
                b = true;
                afterFilterMsg = "RSP FAIL";
            }

            return new UploadResult(success, statusCode, afterFilterMsg, b, errorCode, null, hostEntry.host, blacklistJson);
        } catch (Throwable exception) {
            // Parsing failures, such as a body that is not JSON, become code 511 while keeping the
            // connection's error type.
            return new UploadResult(false, 511, exception.getMessage(), false, errorCode, exception, hostEntry.host, blacklistJson);
        }
    }

    private UploadResult sendBatch(List<Event> events, int gzipLevel, UploadResult lastRes) {
        // With no hosts configured the failure is reported with an empty host and null is
        // returned, which stops filterHosts.
        List<BaseUploader.HostEntry> hostEntries = this.getHosts("applog");
        String rawText;
        if (hostEntries.isEmpty()) {
            this.reportFailure("applog", lastRes == null ? null : lastRes.logId, events, "", false);
            return null;
        }

        UploadResult res = null;

        // The URL recorded with each result is the previous result's URL when it has one, else the
        // configured upload URL, or "" without a net config.
        if (lastRes != null && !TextUtils.isEmpty(lastRes.url)) {
            rawText = lastRes.url;
        } else {
            rawText = this.netConfig == null ? "" : this.netConfig.getUploadUrl();
        }

        // Each host gets its own payload, because the error text added to monitor events names
        // that host; the loop stops at the first successful result.
        for (BaseUploader.HostEntry hostEntry : hostEntries) {
            JSONObject payload = this.buildEventPayload(events, this.enabled, hostEntry, lastRes);
            byte[] encryptedBody = this.encryptPayload(payload, gzipLevel);
            // When encoding returns null the payload goes out as wrapped JSON, the same fallback
            // that upload uses.
            if (encryptedBody == null) {
                JSONObject encryptEv = BaseUploader.wrapEncrypted(payload.toString());
                res = this.buildResult(rawText, encryptEv == null ? new byte[0] : encryptEv.toString().getBytes(StandardCharsets.UTF_8), this.buildContentHeaders(encryptEv), "application/json; charset=utf-8", hostEntry);
            } else {
                res = this.buildResult(rawText, encryptedBody, this.buildEncodingHeaders(gzipLevel), this.getContentType(gzipLevel), hostEntry);
            }
            if (res != null && res.success) break;
        }

        boolean success = res != null && res.success;

        // Only the last tried host is reported, together with whether it succeeded.
        String blacklistJson = res == null ? "" : res.host;
        this.reportFailure("applog", lastRes == null ? null : lastRes.logId, events, blacklistJson, success);
        return res;
    }

    // Returns the "ut" integer of the parsed log_extra, or 0 when absent or invalid.
    private static int parseUtValue(JSONObject jSONObject) {
        int ut = 0;
        if (jSONObject != null) {
            try {
                ut = jSONObject.getInt("ut");
            } catch (Exception exception) {
            }
        }
        return ut;
    }

    // Builds an RSA public key from a fixed X.509-encoded, Base64 text; flag 2 is Base64.NO_WRAP.
    private static PublicKey getFailureThreshold() throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        byte[] bArray = Base64.decode("MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKtjHB7PDkflFl5bX4x/25mE9x2/C6kd\n8wVgzXFiC67Jx+meptu1hL54XgnPnI+AvxXhEgN/+DZUmrRPdvB+UZECAwEAAQ=="
                .getBytes(Charset.forName("UTF-8")), 2);
        return keyFactory.generatePublic(new X509EncodedKeySpec(bArray));
    }

    private JSONObject appendErrorMsg(Event event, BaseUploader.HostEntry hostEntry, UploadResult res) {
        // The event must be non-null, since its JSON is taken before any check.
        JSONObject eventData = event.toJson();
        if (hostEntry == null || res == null || eventData == null) {
            return eventData;
        }

        // The event JSON is copied by reserializing it, so the error text added below never
        // changes the stored event.
        JSONObject data = new JSONObject(eventData.toString());
        String eventName = data.optString("event");

        // Only monitor events with a params object get the error text; all others are returned
        // unchanged.
        if (!MonitorEvents.NAMES.contains(eventName)) return data;
        JSONObject params = data.optJSONObject("params");
        if (params == null) return data;
        JSONObject adExtraData = new JSONObject();
        // ad_extra_data is kept as a JSON string inside params: it is parsed here, or started
        // empty, and written back as a string after adding error_msg.
        String adExtraDataString = params.optString("ad_extra_data");

        if (!TextUtils.isEmpty(adExtraDataString)) {
            adExtraData = new JSONObject(adExtraDataString);
        }

        // The error text combines the host, the previous result's log id and message, and its URL.
        String errorMag = this.describeHost(hostEntry, this.formatError(res.logId, res.message), res.url);
        adExtraData.put(errorMag, "error_msg");
        params.put(adExtraData.toString(), "ad_extra_data");
        data.put(params, "params");

        return data;
    }

    private JSONObject buildPayload(List<Event> events, boolean gzip) {
        // Payload for the first post, which has no host and no earlier result, so no error text is
        // added to events.
        return this.buildEventPayload(events, gzip, null, null);
    }

    private JSONObject buildEventPayload(List<Event> events, boolean gzip, BaseUploader.HostEntry hostEntry, UploadResult lastRes) {

        // Null or empty event lists give a null payload.
        if (events != null && !events.isEmpty()) {
            JSONObject eventDataObj = new JSONObject();

            try {
                DeviceInfo2 d = (DeviceInfo2) AutoService.get("device_info_new");
                boolean hasMonitorEvent = false;
                // Refreshes userId and utCode from the first event before the header is built.
                this.applyLogExtra(events.get(0));

                JSONArray eventList = new JSONArray();
                String pluginVersion = null;

                for (Event event : events) {
                    JSONObject eventData = this.appendErrorMsg(event, hostEntry, lastRes);
                    // Events with this monitor name get the current network type (the call takes
                    // 60000 ms as an argument) and switch the header into its fuller form with app
                    // identity fields.
                    if (TextUtils.equals("pangle_live_sdk_monitor", eventData.optString("event"))) {
                        if (!hasMonitorEvent) {
                            hasMonitorEvent = true;
                        }

                        eventData.putOpt(d.getNetworkType(60000L), "nt");
                    }

                    JSONObject params = eventData.optJSONObject("params");
                    // The first non-empty plugin_version_name among the events becomes the
                    // header's plugin version, and the key is then removed from every event so it
                    // is sent once.
                    if (params != null && TextUtils.isEmpty(pluginVersion)) {
                        pluginVersion = params.optString("plugin_version_name");
                    }

                    if (params != null) {
                        params.remove("plugin_version_name");
                    }

                    eventList.put(eventData);
                }

                // Without any plugin version in the events the configured plugin version is used.
                JSONObject header = this.buildHeader(events, hasMonitorEvent, gzip, TextUtils.isEmpty(pluginVersion) ? this.eventManager.getConfig().getPluginVersion() : pluginVersion);
                eventDataObj.put(header, "header");
                eventDataObj.put(eventList, "event_v3");
                eventDataObj.put("ss_app_log", "magic_tag");
                eventDataObj.putLong("_gen_time", System.currentTimeMillis());
                return eventDataObj;
            } catch (JSONException jsonException) {
                ActivityHolder.warn(jsonException.getMessage());
                return null;
            }
        }
        return null;
    }

    @JProtect
    @SuppressLint({"HardwareIds"})
    private JSONObject buildHeader(List<Event> list, boolean hasMonitor, boolean gzip, String pluginVersion) {

        JSONObject header = new JSONObject();

        try {
            // App identity fields (sdk and app version, name, package, region, time zone,
            // signature hash, version code) are only added when the batch contains the monitor
            // event.
            if (hasMonitor) {
                header.put(this.config.getSdkVersion(), "sdk_version");
                header.put(this.config.getAppName(), "display_name");
                header.put(this.config.getAppVersion(), "app_version");
                header.put(this.config.getPackageName(), "package");
                header.put(Locale.getDefault().getCountry(), "region");
                header.put(Calendar.getInstance().getTimeZone().getID(), "tz_name");
                // The zone offset is in milliseconds and becomes seconds, e.g. 28800000 becomes
                // 28800.
                header.putInt(Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) / 1000, "tz_offset");
                header.put(SignatureHelper.getSignatureHash(this.logContext.getContext()), "sig_hash");
                header.put(this.config.getVersionCode(), "version_code");
            }


            header.put(this.deviceInfo.getUserAgent(false), "ua");
            // In privacy mode only a hashed device id is sent, in place of the udid and mac
            // values.
            if (TextUtils.equals("privacy", this.eventManager.getConfig().getPrivacyMode())) {
                header.put(BaseUploader.getDeviceId(), "udid_md5");
            } else {
                header.put(this.deviceInfo.getUdid((Boolean) null), "udid");
                header.put(this.deviceInfo.getMacAddress((Boolean) null), "mc");
            }
            header.put(this.deviceInfo.getOpenUdid(), "openudid");
            header.put(this.appLogService.getOaid(false), "oaid");
            header.put(this.config.getSdkVersion(), "ad_sdk_version");
            header.put(pluginVersion, "plugin_version");
            header.putBoolean("is_plugin", this.config.isPlugin());
            JSONObject custom = new JSONObject();
            custom.put(this.eventManager.getConfig().getClientIpv4(), "client_ipv4");
            // Index 1 of the returned address array is sent as the IPv6 address.
            custom.put(((DeviceInfo2) AutoService.get("device_info_new")).getIpAddresses(false)[1], "client_ipv6");
            header.put(custom, "custom");
            header.put(this.deviceInfo.getSimOperator(), "sim_op");
            // Carries the gzip flag passed in, as 1 or 0, under this key.
            header.putInt(gzip ? 1 : 0, "root");
            header.putInt(this.deviceInfo.getTimezone(), "timezone");
            header.put(BaseEvent.toAccess(((DeviceInfo2) AutoService.get("device_info_new")).getNetworkType(60000L)), "access");
            header.put("Android", "os");
            header.put(Build.VERSION.RELEASE, "os_version");
            header.putInt(Build.VERSION.SDK_INT, "os_api");
            if (TextUtils.isEmpty(this.deviceType)) {
                this.deviceType = this.getDeviceType(this.logContext.getContext());
            }

            header.put(this.deviceType, "device_type");
            header.put(this.deviceInfo.getDeviceModel(), "device_model");
            header.put(Build.BRAND, "device_brand");
            header.put(Build.MANUFACTURER, "device_manufacturer");
            header.put(Locale.getDefault().getLanguage(), "language");
            int density = this.deviceInfo.getDensityDpi();
            header.put(this.deviceInfo.getScreenWidth() + "x" + this.deviceInfo.getScreenHeight(), "resolution");
            header.putInt(density, "density_dpi");
            header.put(BaseUploader.screenSuffix(density), "display_density");
            header.put(this.eventManager.getConfig().getDeviceId(), "device_id");


            // Uses the app id taken from the events when non-zero, else the fixed fallback text.
            int eventId = EventUtils.getAppId(list);
            header.put(eventId != 0 ? String.valueOf(eventId) : "AID_PLACEHOLDER", "aid");


            header.put(this.deviceInfo.getRom(), "rom");
            header.put(Build.CPU_ABI, "cpu_abi");
            header.put(this.deviceInfo.getBuildSerial(), "build_serial");
            header.putInt(this.utCode, "ut");
            header.putLong("uid", this.userId);
            header.put(this.deviceInfo.getLocaleLanguage(), "locale_language");
            // Brightness is rounded up to one decimal, e.g. 0.43 becomes ceil(4.3) / 10 = 0.5.
            header.putDouble("screen_bright", Math.ceil(this.deviceInfo.getScreenBrightness() * 10.0F) / 10.0);
            header.putInt(!this.deviceInfo.isScreenOn() ? 1 : 0, "is_screen_off");
            header.put(this.config.getDownloadChannel(), "download_channel");
            header.put(this.deviceInfo.getMnc(), "mnc");
            header.put(this.deviceInfo.getMcc(), "mcc");
            header.put("1000", "pan_code_serial");
        } catch (Throwable throwable) {
            ActivityHolder.warn("log_net", throwable.getMessage());
        }

        return header;
    }

    private boolean verifySignature(String content, String sig) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        // The key is encoded and rebuilt as a fresh RSA key before use.
        byte[] bArray = AppLogUploader.getFailureThreshold().getEncoded();
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(bArray);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(x509EncodedKeySpec);
        // Verifies a SHA1-with-RSA signature, Base64-decoded with NO_WRAP, over the given text.
        Signature signature = Signature.getInstance("Sha1withRSA");
        signature.initVerify(publicKey);
        signature.update(content.getBytes());
        return signature.verify(Base64.decode(sig.getBytes(Charset.forName("UTF-8")), 2));
    }

    private byte[] encryptPayload(JSONObject eventList, int gzipLevel) {
        // Compression comes first; a null result makes the caller fall back to wrapped JSON.
        byte[] gzipData = this.compress(eventList);
        if (gzipData == null) {
            return null;
        }
        byte[] gzipBody = null;
        // Levels above 3 use the encrypt service; levels up to 3 use the embedded applog encoder.
        if (gzipLevel > 3) {
            byte[] armorBody = this.encryptService.encrypt(gzipData);
            // A null encrypted body is reported as a monitor event with error code 3 and the
            // service's load status, and null is still returned so the caller falls back to
            // wrapped JSON.
            if (armorBody == null) {
                int armorStatus = this.encryptService.getLoadStatus();
                JSONObject reportObj = new JSONObject();
                try {
                    reportObj.putInt(3, "error_code");
                    reportObj.putInt(-1, "cost_time");
                    reportObj.put("applog", "type");
                    reportObj.putInt(armorStatus, "armor_load_status");
                    this.eventManager.getConfig().reportMonitor(reportObj);
                } catch (Exception exception) {
                }
            }
            gzipBody = armorBody;
        } else {
            AppLogService service = (AppLogService) AutoService.get("embed_applog");
            // The encoder receives the compressed bytes and their full length.
            gzipBody = service.encode(gzipData, gzipData.length);
        }

        return gzipBody;
    }

    @Metadata({0, 1, 784, 31})
    public static final class Batch {
        public final UploadResult result;

        public final List<Event> events;

        public Batch(List<Event> events, UploadResult results) {
            this.events = events;
            this.result = results;
        }
    }

    // Sends the events in direct-connect chunks without a first post; returns an empty list when
    // the list is empty or logging is disabled.
    public List<Batch> filterHosts(List<Event> list) {
        ArrayList<Batch> batches = new ArrayList<Batch>();
        if (list != null && !list.isEmpty()) {
            LogConfig logConfig = this.eventManager == null ? null : this.eventManager.getConfig();
            if (logConfig != null && logConfig.isEnabled()) {
                // The retry count doubles as the encoding level passed to sendBatch.
                int gzipLevel = this.getRetryCount();
                String ttKey = this.netConfig == null ? "" : this.netConfig.getUploadUrl();
                // A synthetic earlier result, code -2, gives every chunk the upload URL and a
                // fixed message, so monitor events in each chunk carry that error text.
                UploadResult results = new UploadResult(false, -2, "db_high_priority_direct_connect", false, "error", null, "", ttKey);
                int size = list.size();
                int start = 0;

                // Sends the events in chunks of 100 and stops at the first chunk without a result.
                while (start < size) {
                    // Chunk bounds, e.g. 250 events give 0 to 100, 100 to 200 and 200 to 250.
                    int end = Math.min(start + 100, size);
                    ArrayList<Event> tmp = new ArrayList<Event>(list.subList(start, end));
                    // Each chunk refreshes userId and utCode from its own first event.
                    this.applyLogExtra(tmp.get(0));
                    UploadResult res = this.sendBatch(tmp, gzipLevel, results);
                    batches.add(new Batch(tmp, res));
                    if (res == null) break;
                    start += 100;

                }
            }
        }

        return batches;
    }

    @Override
    public UploadResponse upload(List list) {
        String firstReqId = "1streqid";
        String requestId = "2ndreqid";
        // Requires a non-null eventManager; a null config returns null without sending.
        LogConfig logConfig = this.eventManager.getConfig();
        UploadResult results = null;
        if (logConfig != null) {
            boolean first = false;
            byte[] bArray = null;
            String batchId = "";

            try {
                if (!logConfig.isEnabled() || list == null || list.isEmpty()) {
                    return null;
                }

                ArrayList<Event> events = new ArrayList<Event>();
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    Event event = (Event) iterator.next();

                    // Only show events set the batch id and request ids: the first show sets
                    // firstReqId and each later show overwrites requestId, so the last one is
                    // kept.
                    if (TextUtils.equals("show", EventUtils.getEventType(event))) {
                        batchId = EventUtils.getBatchId(event.toJson());
                        if (!first) {
                            firstReqId = EventUtils.getRequestId(event);
                        } else {
                            requestId = EventUtils.getRequestId(event);
                        }
                        first = true;
                    }
                    events.add(event);
                }

                // The retry count serves as the encoding level for the payload and its headers.
                int batchRetry = this.getRetryCount();

                if (events.isEmpty()) {
                    return null;
                }

                JSONObject jSONObject = this.buildPayload(events, this.enabled);
                bArray = this.encryptPayload(jSONObject, batchRetry);

                // Encoding failure falls back to a wrapped JSON body, or an empty body when
                // wrapping returns null.
                if (bArray == null) {
                    JSONObject encryptEv = BaseUploader.wrapEncrypted(jSONObject.toString());
                    if (encryptEv == null) {
                        bArray = new byte[]{};
                    } else {
                        bArray = encryptEv.toString().getBytes(StandardCharsets.UTF_8);
                    }
                    results = this.postBytes(bArray, this.buildContentHeaders(encryptEv), "application/json; charset=utf-8");
                } else {
                    results = this.postBytes(bArray, this.buildEncodingHeaders(batchRetry), this.getContentType(batchRetry));
                }

                // The retry through direct connections only runs for batches holding a monitor
                // event.
                if (this.buildEvents(events)) {

                    boolean retry;
                    if (this.isRetriableFailure(results)) {
                        // The attempt counter is raised before shouldRetry decides, so the
                        // decision sees this failure.
                        this.incrementAttempt("applog");
                        retry = this.shouldRetry("applog", results);
                    } else {
                        retry = false;
                    }


                    if (retry) {
                        this.markFailed("applog");
                        // The first post's result serves as the earlier result, so its log id,
                        // message and URL appear in the monitor events' error text; a null retry
                        // result keeps the first post's result.
                        UploadResult download = this.sendBatch(events, batchRetry, results);
                        if (download != null) {
                            results = download;
                        }

                        if (results != null) {
                            results.setRetried(true);
                        }
                    }
                }

                return results;
            } catch (Throwable batchId1) {
                ActivityHolder.log("uploadEvent error", batchId1);
                return new UploadResult(false, 509, batchId1.getMessage(), false, "error");
            } finally {
                // The upload report runs even after an exception, but only for batches with a show
                // event and only when a result exists; the size is that of the first post's body,
                // or 0.
                if (first) {
                    long sendResult = bArray != null ? bArray.length : 0;
                    if (results != null) {
                        ClearClickListener netConfig = (ClearClickListener) AutoService.get("csj_settings", this.config);
                        EventUtils.reportUpload(
                                results.success,
                                results.code,
                                results.message,
                                PackageInfoFormatter.concat(firstReqId, "|", requestId),
                                (int) sendResult,
                                batchId,
                                netConfig,
                                results.host,
                                results.url
                        );
                    }
                }
            }
        }
        return null;
    }



    private UploadResult postBytes(byte[] bytes, Map<String, String> headers, String contentType) {
        // Log id reported on failure; replaced by the x-tt-logid response header when headers
        // exist, which may then be null if that header is absent.
        String XTtLogId = "error";
        try {
            String url = this.netConfig.getUploadUrl();
            RequestBuilder builder = EventUtils.newRequest(url);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.setFormField(entry.getKey(), entry.getValue());
                }
            }

            builder.setFormBytes(contentType, bytes);
            builder.setFormField("User-Agent", this.deviceInfo.getUserAgent(false));
            Response response = builder.execute();

            if (response == null) {
                UploadResult result = new UploadResult(false, 510, "RSP IS NULL", false, "error");
                return result;
            }

            boolean success;
            int sigStatus;
            // The body is only checked for success and signature when the HTTP response succeeded.
            if (response.isSuccessful()) {
                JSONObject respObj = response.getJson();
                success = this.isMessageSuccess(respObj);
                sigStatus = this.checkSigTimestamp(respObj);
            } else {
                sigStatus = 0;
                success = false;
            }

            int httpCode = response.getCode();
            Map<String, String> headers2 = response.getHeaders();
            XTtLogId = headers2 == null ? XTtLogId : headers2.get("x-tt-logid");
            // Marks an HTTP 200 whose message was not a success.
            boolean deserialize = !success && httpCode == 200;

            String errorMsg = response.getReason();
            if (errorMsg == null || TextUtils.isEmpty(errorMsg)) {
                errorMsg = "DEFAULT OK";
            }

            // A failed or stale signature replaces the HTTP code with 512 or 513, e.g. a stale
            // stamp gives code 513, message "RSP FAIL", success false.
            if (sigStatus != 0) {
                deserialize = true;
                success = false;
                errorMsg = "RSP FAIL";
            } else {
                sigStatus = httpCode;
            }

            // Runs after every non-null response, whether or not the upload succeeded.
            this.reportUploadEvent(bytes, headers, contentType);
            String urlStr = response.getRawText();
            // Falls back to the configured upload URL when the response has no raw text.
            if (TextUtils.isEmpty(urlStr)) {
                urlStr = this.netConfig == null ? "" : this.netConfig.getUploadUrl();
            }

            UploadResult result = new UploadResult(success, sigStatus, errorMsg, deserialize, XTtLogId, response.getError(), response.getContentType(), urlStr);
            return result;
        } catch (Throwable exception) {
            ActivityHolder.log("CSJ_EVENT_UPLOAD", "uploadEvent error", exception);
            // Exceptions give code 511 with whatever log id was captured.
            UploadResult result = new UploadResult(false, 511, exception.getMessage(), false, XTtLogId, exception);
            return result;
        }
    }

    /**
     * Checks the signed "s_sig_ts" of a response: 0 when valid and fresh, 513 when older than
     * five minutes, 512 when missing, malformed or not verified.
     */
    private int checkSigTimestamp(JSONObject responseSigJson) {
        // A missing response object counts as valid, so success then depends only on the message
        // check.
        if (responseSigJson == null) {
            return 0;
        }
        try {
            String sigTs = responseSigJson.optString("s_sig_ts");
            if (sigTs == null) {
                return 512;
            }

            int split = sigTs.indexOf("_");
            // The underscore must come at index 5 or later, e.g. "12345_sig" gives timestamp
            // "12345" and signature "sig"; "1234_sig" is rejected.
            if (split < 5) {
                return 512;
            }

            String ts = sigTs.substring(0, split);
            String sig = sigTs.substring(split + 1);
            // The signed text is the device id, an underscore and the timestamp, so a signature
            // only verifies for this device.
            String key = this.eventManager.getConfig().getDeviceId() + "_" + ts;
            if (!this.verifySignature(key, sig)) {
                return 512;
            }

            long stamp = Long.valueOf(ts);
            long nowUnix = System.currentTimeMillis() / 1000;
            // The stamp is in seconds and may differ from now by at most 300 in either direction.
            if (Math.abs(nowUnix - stamp) > 300) {
                return 513;
            }
            return 0;
        } catch (Throwable throwable) {
            // Unparsable timestamps and key or signature errors all map to 512.
            return 512;
        }
    }

    // Parses a log_extra string into a JSON object, returning null for null, empty or invalid
    // text.
    private JSONObject getAttemptCount(String attemptCountKey) {
        if (TextUtils.isEmpty(attemptCountKey)) {
            return null;
        }

        if (attemptCountKey == null || attemptCountKey.isEmpty()) {
            return null;
        }

        try {
            return new JSONObject(attemptCountKey);
        } catch (JSONException jsonException) {
            return null;
        }
    }
}
