/*
 * Provides the shared plumbing for uploading batched SDK events: subclasses build and send the
 * request in buildPayload, while this base supplies content types, gzip compression, encrypted or
 * plain JSON wrapping, header assembly, success checks and failure reporting. It also decides when
 * a failed send may be retried over a direct connection to a configured host. incrementAttempt
 * counts attempts per host within a time window, and shouldRetry checks the error kind, any block
 * set by markFailed and the thresholds in shouldConnect. directConnect then sends to a HostEntry
 * taken from getHosts. The per-host counters, snapshots and blocks live in static concurrent maps,
 * so every uploader instance in the process shares them.
 */
package com.lorradex.uploader;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.lorradex.annotation.Keep;
import com.lorradex.bridge.UploadResult;
import com.lorradex.bridge.Uploader;
import com.lorradex.common.EventTypes;
import com.lorradex.common.TabRegistry;
import com.lorradex.core.AutoService;
import com.lorradex.event.Event;
import com.lorradex.event.EventContext;
import com.lorradex.event.EventInfo;
import com.lorradex.event.EventSource;
import com.lorradex.outcome.SendOutcome;
import com.lorradex.result.SendResult;
import com.lorradex.services.AdSdkInfo;
import com.lorradex.services.AppLogService;
import com.lorradex.services.ClearClickListener;
import com.lorradex.services.DeviceInfo2;
import com.lorradex.services.Decryptor;
import com.lorradex.services.MediationSettings;
import com.lorradex.util.ActivityHolder;
import com.lorradex.util.EventUtils;
import com.lorradex.util.Hashing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

import ul.JSONArray;
import ul.JSONObject;

@Keep(value = {0, 1, 784, 39})
public class BaseUploader {
    // Per-host attempt counter, bumped by incrementAttempt and zeroed by markFailed or when the
    // window from getWindowMillis has lapsed; shouldConnect needs it to reach getFailureThreshold
    // before a direct connection is allowed.
    public static final Map<String, AtomicInteger> attemptCounts = new ConcurrentHashMap();
    // Hash of the device info string, filled lazily by getDeviceId; volatile so the unlocked first
    // check there sees a value written by another thread.
    public static volatile String deviceId;
    // Wall-clock millis of the latest incrementAttempt per host, used to detect that the counting
    // window has lapsed; markFailed removes the entry so the next attempt starts a fresh window.
    public static final Map<String, Long> lastAttemptTimes = new ConcurrentHashMap();
    public static final byte[] lock = new byte[0];
    // Per-host value of TabRegistry.now() at the last snapshot taken by recordFailureCounts,
    // compared against the current value in shouldConnect.
    public static final Map<String, Integer> lastFailTimes = new ConcurrentHashMap();
    // Per-host event count from EventInfo at the last snapshot; shouldConnect subtracts it from
    // the current count to see how many events arrived since.
    public static final Map<String, Integer> lastEventCounts = new ConcurrentHashMap();
    // host -> time in millis until which direct connection to it is skipped
    public static final Map<String, Long> blockedUntil = new ConcurrentHashMap();
    public AdSdkInfo config;
    public boolean enabled;
    public EventSource logContext;
    public EventContext eventManager;
    public DeviceInfo2 deviceInfo;
    public MediationSettings mediationSettings;
    public Decryptor encryptService;
    public ClearClickListener netConfig;
    public AppLogService appLogService;
    // Name of the form field that carries the tier number when StatsUploader sends an encrypted
    // body.
    public final String cypherHeader = "x-pglcypher";

    // Result of one direct-connect send, tagged with the HostEntry it went to; built either by
    // copying an UploadResult or field by field.
    @Keep(value = {0, 1, 784, 33})
    public static final class ConnectResult {
        public final boolean success;
        public final byte[] body;
        public final Throwable error;
        public final String message;
        public final String errorType;
        public final boolean retryable;
        public final int statusCode;
        public final HostEntry host;

        public ConnectResult(UploadResult response, HostEntry entry) {
            // A missing response becomes a plain failure: not successful, status 0, not retryable,
            // no body and error type "error", so callers never see a null ConnectResult from this
            // path.
            if (response == null) {
                this.success = false;
                this.statusCode = 0;
                this.message = null;
                this.retryable = false;
                this.body = null;
                this.errorType = "error";
                this.error = null;
            } else {
                this.success = response.isSuccess();
                this.statusCode = response.getStatusCode();
                this.message = response.getMessage();
                this.retryable = response.isRetryable();
                this.body = response.getBody();
                this.errorType = response.getErrorType();
                this.error = response.getError();
            }
            host = entry;
        }

        public ConnectResult(
                boolean success, int statusCode, String message, boolean retryable,
                byte[] body, String errorType, Throwable error, HostEntry entry) {
            this.success = success;
            this.statusCode = statusCode;
            this.message = message;
            this.retryable = retryable;
            this.body = body;
            this.errorType = errorType;
            this.error = error;
            host = entry;
        }
    }

    @Keep(value = {0, 1, 784, 241})
    public static final class HostEntry {
        public final String family;
        public final String host;
        public final int priority;

        public HostEntry(String host, String family, int priority) {
            this.host = host;
            this.family = family;
            this.priority = priority;
        }
    }

    // Keeps the passed collaborators and looks up the mediation, encryption and app-log services
    // once; enabled is fixed at construction from EventUtils.isEnabled().
    public BaseUploader(
            AdSdkInfo config, EventContext eventManager,
            ClearClickListener netConfig, DeviceInfo2 deviceInfo, EventSource logContext) {
        this.config = config;
        this.eventManager = eventManager;
        this.netConfig = netConfig;
        this.logContext = logContext;
        this.deviceInfo = deviceInfo;
        this.enabled = EventUtils.isEnabled();
        this.mediationSettings = (MediationSettings) AutoService.getServiceWith("mediation_settings", this.config);
        this.encryptService = (Decryptor) AutoService.getService("encrypt_service");
        this.appLogService = (AppLogService) AutoService.getServiceWith("embed_applog", this.config);
    }

    // Classifies only by the presence of a colon: a literal containing ':' gives ipv6, a dotted
    // literal gives ipv4, and an empty or null host defaults to ipv4.
    private String detectIpFamily(String host) {
        if (TextUtils.isEmpty(host)) {
            return "ipv4";
        }
        return host.contains(":") ? "ipv6" : "ipv4";
    }

    // Direct connection needs enough failed attempts and at least 5 events and 5 time units since the last record
    private boolean shouldConnect(String host) {
        EventInfo eventInfo;
        // hasHosts needs at least one ipv4 entry surviving filterHosts, so a host configured only
        // with ipv6 entries never qualifies; with the default threshold of 10, fewer than 10
        // counted attempts also stop here.
        if (!hasHosts(host) || getAttemptCount(host) < getFailureThreshold()) {
            return false;
        }
        EventContext manager = this.eventManager;
        if (manager == null || manager.getEventInfo() == null || !(eventInfo = this.eventManager.getEventInfo()).isAvailable()) {
            return false;
        }
        Map<String, Integer> map = lastEventCounts;
        Integer num = map.get(host);
        // Example: event count now 42 and snapshot 38 gives 4, which is below 5 and refuses; a
        // missing snapshot counts as 0, so the full current count is used.
        int intValue = eventInfo.getEventCount() - (num == null ? 0 : num.intValue());
        if (intValue < 5) {
            return false;
        }
        Map<String, Integer> map2 = lastFailTimes;
        Integer num2 = map2.get(host);
        // A missing snapshot counts as time 0, so this check passes whenever TabRegistry.now() is
        // at least 5.
        return TabRegistry.now() - (num2 != null ? num2.intValue() : 0) >= 5;
    }

    // Tells whether markFailed's block for this host is still running, dropping an expired entry
    // on the way so the map doesn't keep stale hosts.
    private boolean isBlocked(String host) {
        Long blockEnd = blockedUntil.get(host);
        if (blockEnd == null) {
            return false;
        }
        if (System.currentTimeMillis() < blockEnd) {
            return true;
        }
        blockedUntil.remove(host);
        return false;
    }

    public static String screenSuffix(int width) {
        switch (width) {
            case 640:
                return "";
            case 480:
                return "";
            case 320:
                return "";
            case 240:
                return "";
            case 160:
                return "";
            case 120:
                return "";
            default:
                return "";
        }
    }

    // Keeps only non-null entries with a host and a family exactly "ipv4", and only when
    // deviceInfo is absent or allows ipv4; every other family, ipv6 included, is dropped, so the
    // result may be empty.
    private List<HostEntry> filterHosts(List<HostEntry> hostList) {
        boolean ipv4Allowed = this.deviceInfo == null || this.deviceInfo.isIpv4Allowed();
        ArrayList<HostEntry> arrayList = new ArrayList<>();
        for (HostEntry hostEntry : hostList) {
            if (hostEntry != null && !TextUtils.isEmpty(hostEntry.host) &&
                    TextUtils.equals("ipv4", hostEntry.family)) {
                if (ipv4Allowed) {
                    arrayList.add(hostEntry);
                }
            }
        }
        // lower priority value comes first
        Collections.sort(arrayList, new Comparator<HostEntry>() {
            @Override
            public int compare(HostEntry hostEntry, HostEntry hostEntry2) {
                return hostEntry.priority - hostEntry2.priority;
            }
        });
        return arrayList;
    }

    public static boolean isLargeScreen(Context context) {
        boolean z = false;
        try {
            // The masked size class is compared with >=, so both large and xlarge layouts count;
            // any throw, such as from a null context, yields false.
            if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                z = true;
            }
            return z;
        } catch (Throwable unused) {
            return false;
        }
    }

    // Snapshots the current event count, when event info exists, and the TabRegistry.now() value
    // for this host; shouldConnect measures its two distances from these.
    private void recordFailureCounts(String host) {
        EventContext manager = this.eventManager;
        if (manager != null && manager.getEventInfo() != null) {
            lastEventCounts.put(host, this.eventManager.getEventInfo().getEventCount());
        }
        lastFailTimes.put(host, TabRegistry.now());
    }

    // Threshold from netConfig when positive, else 10; zero or negative configured values fall
    // back to the default.
    private int getFailureThreshold() {
        ClearClickListener settings = this.netConfig;
        if (settings != null) {
            int threshold = settings.getFailureThreshold();
            if (threshold > 0) {
                return threshold;
            }
        }
        return 10;
    }

    private int getAttemptCount(String host) {
        AtomicInteger atomicInteger = attemptCounts.get(host);
        if (atomicInteger == null) {
            return 0;
        }
        return atomicInteger.get();
    }

    // Besides a non-null netConfig and non-empty host, runs the full getHosts parse and filter, so
    // the answer reflects the ipv4 filtering in filterHosts.
    private boolean hasHosts(String host) {
        return this.netConfig != null &&
                !TextUtils.isEmpty(host) && !getHosts(host).isEmpty();
    }

    // Double-checked lazy init: the unlocked check avoids locking once set, the locked one stops
    // two threads from both hashing. If the device info string is empty nothing is stored and the
    // next call tries again, so this may return null.
    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            synchronized (BaseUploader.class) {
                if (TextUtils.isEmpty(deviceId)) {
                    String deviceInfo = ((DeviceInfo2) AutoService.getService("device_info_new")).getDeviceInfo((Boolean) null);
                    if (!TextUtils.isEmpty(deviceInfo)) {
                        deviceId = Hashing.hash(deviceInfo);
                    }
                }
            }
        }
        return deviceId;
    }

    // Builds the event list attached to failure reports: null for a null or empty list, skipping
    // null events and those whose name is missing or not in EventTypes.names; a single event whose
    // conversion throws is dropped silently, so the array may hold fewer items than the input.
    private JSONArray buildEvents(List<Event> eventList) {
        if (eventList == null || eventList.isEmpty()) {
            return null;
        }
        JSONArray jSONArray = new JSONArray();
        for (Event event : eventList) {
            if (event != null) {
                String eventName = EventUtils.getEventName(event);
                if (!TextUtils.isEmpty(eventName) &&
                        EventTypes.names.contains(eventName)) {
                    try {
                        JSONObject object = new JSONObject();
                        object.A(eventName, "event");
                        JSONObject eventParams = EventUtils.getEventParams(event.getPayload());
                        if (eventParams != null) {
                            object.A(eventParams.x("req_id"), "req_id");
                            object.A(eventParams.x(""), "");
                            object.A(eventParams.x(""), "");
                            object.A(eventParams.x(""), "");
                            object.z(eventParams.t("ad_slot_type"), "ad_slot_type");
                        }
                        JSONObject eventExtra = EventUtils.getEventExtra(event);
                        if (eventExtra != null) {
                            object.z(eventExtra.t("sdk_event_index"), "sdk_event_index");
                            object.A(eventExtra.x("sdk_session_id"), "sdk_session_id");
                        }
                        jSONArray.o(object);
                    } catch (Throwable th) {
                    }
                }
            }
        }
        return jSONArray;
    }

    public static boolean isTelevision(Context context) {
        boolean z = false;
        try {
            // Only the television mode type matches; any throw gives false.
            if ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
                z = true;
            }
            return z;
        } catch (Throwable unused) {
            return false;
        }
    }

    // Returns a new map so the caller's headers are never modified; a caller-supplied User-Agent
    // wins over the one from deviceInfo.
    private Map<String, String> buildHeaders(Map<String, String> headerMap) {
        HashMap hashMap = new HashMap();
        if (headerMap != null) {
            hashMap.putAll(headerMap);
        }
        if (this.deviceInfo != null && !hashMap.containsKey("User-Agent")) {
            hashMap.put("User-Agent", this.deviceInfo.getUserAgent(false));
        }
        return hashMap;
    }

    // Always returns a non-null object: empty for empty text, otherwise the encrypted text with
    // cypher 3 when encryptString yields something non-empty, or the original text with cypher 0
    // when the service is missing, returns empty or throws.
    public static JSONObject wrapEncrypted(String text) {
        JSONObject json = new JSONObject();
        if (TextUtils.isEmpty(text)) {
            return json;
        }
        try {
            Decryptor encryptionService = (Decryptor) AutoService.getService("encrypt_service");
            String encrypted = encryptionService != null ? encryptionService.encryptString(text) : null;
            if (!TextUtils.isEmpty(encrypted)) {
                json.A(encrypted, "message");
                json.z(3, "cypher");
            } else {
                json.A(text, "message");
                json.z(0, "cypher");
            }
            return json;
        } catch (Throwable th) {
            try {
                json.A(text, "message");
                json.z(0, "cypher");
                return json;
            } catch (Throwable th2) {
                ActivityHolder.log(th2.getMessage());
                return json;
            }
        }
    }

    // Length of the attempt-counting window used by incrementAttempt: the configured value when
    // positive, else 600000 ms, which is ten minutes.
    public long getWindowMillis() {
        ClearClickListener settings = this.netConfig;
        if (settings != null) {
            long windowMillis = settings.getWindowMillis();
            if (windowMillis > 0) {
                return windowMillis;
            }
        }
        return 600000;
    }

    // Turns netConfig's host list for this key into HostEntry items; object elements pass
    // detectIpFamily of their address as the second argument of the family lookup, plain string
    // elements get the detected family directly, and elements with an empty address are skipped
    // before filterHosts runs.
    public List<HostEntry> getHosts(String host) {
        if (this.netConfig != null && !TextUtils.isEmpty(host)) {
            JSONArray jSONArray = this.netConfig.getHosts(host);
            if (jSONArray == null || jSONArray.f() == 0) {
                return Collections.emptyList();
            }
            ArrayList<HostEntry> arrayList = new ArrayList<>();
            for (int i = 0; i < jSONArray.f(); i++) {
                Object item = jSONArray.g(i);
                if (item instanceof JSONObject) {
                    JSONObject jSONObject = (JSONObject) item;
                    String address = jSONObject.x("");
                    if (!TextUtils.isEmpty(address)) {
                        String family = jSONObject.y("family", detectIpFamily(address));
                        // Priority starts as the 1-based position and stays so when reading the
                        // element's own priority throws; for example the third element without a
                        // readable priority gets 3.
                        int priority = i + 1;
                        try {
                            priority = jSONObject.d("priority");
                        } catch (Exception ignored) {
                        }
                        arrayList.add(new HostEntry(address, family, priority));
                    }
                } else {
                    String address = jSONArray.l(i);
                    if (!TextUtils.isEmpty(address)) {
                        arrayList.add(new HostEntry(address, this.detectIpFamily(address), i + 1));
                    }
                }
            }
            if (arrayList.isEmpty()) {
                return Collections.emptyList();
            }
            return this.filterHosts(arrayList);
        }
        return Collections.emptyList();
    }

    // Tier number used for the content type, the cypher form field and the encryption gate in
    // StatsUploader: 4 when the csj_settings service reports enabled, else 3.
    public int getRetryCount() {
        return ((ClearClickListener) AutoService.getServiceWith("csj_settings",
                this.config)).isEnabled() ? 4 : 3;
    }

    // Blocks direct connection for this host for 300000 ms, which is five minutes, takes fresh
    // snapshots, and resets the attempt counter and its window, so after the block the threshold
    // in shouldConnect must be reached again from scratch.
    public void markFailed(String host) {
        blockedUntil.put(host, System.currentTimeMillis() + 300000);
        recordFailureCounts(host);
        AtomicInteger atomicInteger = attemptCounts.get(host);
        if (atomicInteger != null) {
            atomicInteger.set(0);
        }
        lastAttemptTimes.remove(host);
    }

    // Case-insensitive comparison of the "message" lookup with "success"; a null json or any throw
    // gives false.
    public boolean isMessageSuccess(JSONObject json) {
        if (json != null) {
            try {
                return json.x("message").equalsIgnoreCase("success");
            } catch (Throwable th) {
                return false;
            }
        }
        return false;
    }

    // Extracts the host part of a URL; malformed input makes URI.create throw and yields "", while
    // a URI without a host part yields null from getHost.
    public String getHost2(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            return URI.create(str).getHost();
        } catch (Throwable th) {
            return "";
        }
    }

    // Counts one attempt for this host; putIfAbsent makes two threads racing on a new host share
    // one counter.
    public void incrementAttempt(String str) {
        AtomicInteger atomicInteger = attemptCounts.get(str);
        if (atomicInteger == null) {
            AtomicInteger newValue = new AtomicInteger(0);
            AtomicInteger atomicInteger2 = ((ConcurrentHashMap<String, AtomicInteger>) attemptCounts).putIfAbsent(str, newValue);
            if (atomicInteger2 != null) {
                atomicInteger = atomicInteger2;
            } else {
                atomicInteger = newValue;
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        Map<String, Long> map = lastAttemptTimes;
        Long l = map.get(str);
        long windowMillis = getWindowMillis();
        // With the default 600000 ms window, an attempt 11 minutes after the previous one resets
        // the count, so it becomes 1 rather than the old count plus one.
        if (l != null && currentTimeMillis - l.longValue() > windowMillis) {
            atomicInteger.set(0);
        }
        int incrementAndGet = atomicInteger.incrementAndGet();
        map.put(str, Long.valueOf(currentTimeMillis));
        // The first attempt of each window takes the snapshots that shouldConnect later measures
        // from.
        if (incrementAndGet == 1) {
            recordFailureCounts(str);
        }
    }

    // gzip-compresses the JSON text
    public byte[] compress(JSONObject body) {
        if (body == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(8192);
        GZIPOutputStream gzipOutputStream = null;
        try {
            // GZIPOutputStream writes its trailer only on close, so the stream is closed before
            // toByteArray on each path that returns bytes.
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(body.toString().getBytes());
        } catch (Exception unused) {
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Throwable th) {
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
        try {
            gzipOutputStream.close();
        } catch (IOException ignored) {
        }
        return byteArrayOutputStream.toByteArray();
    }

    // Sends the body to the URL through the direct_connect service, routed to entry.host with
    // headers from buildHeaders. Returns null when the URL is empty, the body is null, the entry
    // has no host, the URL has no host part, or the service is absent; a null reply from the
    // service becomes a failed ConnectResult instead.
    public ConnectResult directConnect(
            String url, byte[] body, Map<String, String> headerMap,
            String contentType, HostEntry entry) {
        if (!TextUtils.isEmpty(url) && body != null) {
            if (entry == null || TextUtils.isEmpty(entry.host)) {
                return null;
            }
            String host = getHost2(url);
            if (!TextUtils.isEmpty(host)) {
                Uploader connectionService = (Uploader) AutoService.getService("direct_connect");
                if (connectionService == null) {
                    return null;
                }

                UploadResult uploadResult = connectionService.send(url, body, buildHeaders(headerMap),
                        contentType, entry.host, 10000);
                if (uploadResult == null) {
                    return new ConnectResult(false, 0, null, false, null, "error", new IllegalStateException("direct_connect_service_null"), entry);
                }
                return new ConnectResult(uploadResult, entry);
            }
        }
        return null;
    }

    // This base version sends nothing and returns null; StatsUploader overrides it to build and
    // send the request.
    public SendResult buildPayload(List<Event> list) {
        return null;
    }

    // Tier 4 and above, which getRetryCount returns when csj_settings is enabled, gets the plain
    // octet-stream type; tier 3 and below get the variant carrying the extra parameter.
    public String getContentType(int tier) {
        return tier >= 4 ? "application/octet-stream" : "application/octet-stream;tt-data=a";
    }

    // The television check runs first, so a large-screen television gets that value rather than
    // "android_pad"; anything else, or any throw, gives "android".
    public String getDeviceType(Context context) {
        try {
            if (isTelevision(context)) {
                return "";
            } else if (isLargeScreen(context)) {
                return "android_pad";
            } else {
                return "android";
            }
        } catch (Throwable th) {
            return "android";
        }
    }

    // Joins host and family with single spaces and appends each of the two extra strings only when
    // non-empty; entry must not be null.
    public String describeHost(HostEntry entry, String str, String str2) {
        StringBuilder sb = new StringBuilder();
        sb.append(entry.host);
        sb.append(" ");
        sb.append(entry.family);
        if (!TextUtils.isEmpty(str)) {
            sb.append(" ");
            sb.append(str);
        }
        if (!TextUtils.isEmpty(str2)) {
            sb.append(" ");
            sb.append(str2);
        }
        return sb.toString();
    }

    // With an error, gives its simple class name plus ":" and the message when present, e.g. a
    // SocketTimeoutException with message "timeout" gives "SocketTimeoutException:timeout", and
    // str is ignored; without one, gives str, or "" for null.
    public String describeError(Throwable th, String str) {
        if (th == null) {
            if (str == null) {
                return "";
            }
            return str;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(th.getClass().getSimpleName());
        String message = th.getMessage();
        if (!TextUtils.isEmpty(message)) {
            sb.append(":");
            sb.append(message);
        }
        return sb.toString();
    }

    // Reports a failed upload through EventInfo.report with the bucket, the formatted error, the
    // direct address if any, whether the direct connection succeeded, and the filtered events with
    // their count. Does nothing without event info, and any throw while building or reporting is
    // swallowed.
    public void reportFailure(
            String bucket, Throwable error, List<Event> events,
            String directIp, boolean connectSuccess) {
        JSONObject object;
        if (this.eventManager == null || this.eventManager.getEventInfo() == null) {
            return;
        }

        object = new JSONObject();
        JSONObject exceptionInfo = new JSONObject();
        try {
            object.A("exception", "type");
            object.A("applog_failed", "scene");
            exceptionInfo.A(bucket, "bucket");
            if (error != null) {
                exceptionInfo.A(describeError(error, error.getMessage()), "error_msg");
            }
            if (!TextUtils.isEmpty(directIp)) {
                exceptionInfo.A(directIp, "direct_ip");
            }
            exceptionInfo.A(connectSuccess ? "success" : "failed", "connect_result");
            JSONArray eventArray = buildEvents(events);
            if (eventArray != null) {
                // This count is the size after buildEvents filtering, not the size of the input
                // list.
                exceptionInfo.z(eventArray.f(), "event_count");
                exceptionInfo.A(eventArray, "events");
            }
            object.A(exceptionInfo, "object");
            this.eventManager.getEventInfo().report(object);
        } catch (Throwable th) {
        }
    }

    // Needs mediation settings present and not disabling encryption, and an encrypt_service that
    // is present and enabled; the service is looked up afresh on each call instead of using the
    // encryptService field.
    public boolean isEncryptionEnabled() {
        Decryptor encryptionService = (Decryptor) AutoService.getService("encrypt_service");
        MediationSettings settings = this.mediationSettings;
        return settings != null && !settings.isEncryptionDisabled()
                && encryptionService != null && encryptionService.isEnabled();
    }

    // Only UnknownHostException, SocketTimeoutException and NullPointerException mark a failure as
    // retriable; a null or successful outcome never is.
    public boolean isRetriableFailure(SendOutcome outcome) {
        if (outcome == null || outcome.success) {
            return false;
        }
        if (outcome.error instanceof UnknownHostException) {
            return true;
        }
        if (!(outcome.error instanceof SocketTimeoutException) && !(outcome.error instanceof NullPointerException)) {
            return false;
        }
        return true;
    }

    // Allows a direct-connect retry only when all of these hold, checked in this order: non-empty
    // host and outcome, a failed outcome with a retriable error, no active block from markFailed,
    // and the attempt, event and time thresholds in shouldConnect.
    public boolean shouldRetry(String host, SendOutcome sendOutcome) {
        if (!TextUtils.isEmpty(host) && sendOutcome != null) {
            if (sendOutcome.success) {
                return false;
            }
            if (!isRetriableFailure(sendOutcome)) {
                return false;
            }
            if (isBlocked(host)) {
                return false;
            }
            return shouldConnect(host);
        }
        return false;
    }

    // Succeeds when the "code" lookup equals 20000 or the "message" lookup equals "success"
    // exactly, which unlike isMessageSuccess is case-sensitive; any throw gives false.
    public boolean isSuccessResponse(JSONObject json) {
        if (json != null) {
            try {
                return json.t("code") == 20000 || "success".equals(json.x("message"));
            } catch (Throwable th) {
                return false;
            }
        }
        return false;
    }
}
