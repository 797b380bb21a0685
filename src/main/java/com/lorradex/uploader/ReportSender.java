/*
 * Uploads a batch of logged events to the upload URL from mediationSettings. buildPayload wraps
 * the events with a device header via filterHosts, which calls isBlocked and getFailureThreshold.
 * It then gzips the JSON and either encrypts it with encrypt_service or encodes it through the
 * embed_applog service. A non-empty binary body goes out through sendRequest. Otherwise a plain
 * JSON body, or BaseUploader.lock when NetConfig reports restriction, goes out through
 * sendJsonRequest. Both senders turn the HTTP response into a DefaultUploadResult whose retry flag
 * is set only when the server answers 200 but the body is not judged a success.
 */
package com.lorradex.uploader;

import android.os.Build;
import android.text.TextUtils;

import androidx.activity.m_2;

import com.lorradex.annotations.Metadata;
import com.lorradex.bridge.RequestBuilder;
import com.lorradex.bridge.Response;
import com.lorradex.core.AdSdkInfo;
import com.lorradex.core.AppLogService;
import com.lorradex.core.ClearClickListener;
import com.lorradex.core.Decryptor;
import com.lorradex.core.DeviceInfo2;
import com.lorradex.logging.ClearHotnessListener;
import com.lorradex.logging.EventConfig;
import com.lorradex.logging.EventContext;
import com.lorradex.logging.EventSource;
import com.lorradex.net.HttpClient;
import com.lorradex.net.SignatureUtils;
import com.lorradex.event.BaseEvent;
import com.lorradex.result.DefaultUploadResult;
import com.lorradex.core.AutoService;
import com.lorradex.upload.UploadResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import ul.JSONObject;
import ul.a_2;
import ul.b_2;

@Metadata(data = {0, 1, 784, 72})
public class ReportSender extends BaseUploader {

    public ReportSender(AdSdkInfo adSdkInfo, EventContext eventContext, ClearClickListener clearClickListener, DeviceInfo2 deviceInfo2, EventSource eventSource) {
        super(adSdkInfo, eventContext, clearClickListener, deviceInfo2, eventSource);
    }

    // Returns null if wrapping or UTF-8 encoding throws, and buildPayload then passes that null on
    // as the request body.
    private byte[] serializeToBytes(JSONObject content) {
        try {
            JSONObject wrappedData = BaseUploader.wrapEncrypted(content.toString());
            return wrappedData.toString().getBytes("utf-8");
        } catch (Throwable e) {
            return null;
        }
    }

    // Sends the JSON body with the same env headers as sendRequest but always with
    // union_sdk_encode encoding. Success comes only from isSuccessResponse on the response JSON,
    // and a parse exception counts as failure. With no response, the code is 0 and the message is
    // "error unknown".
    private DefaultUploadResult sendJsonRequest(String url, byte[] postBody) {
        EventConfig eventManager = this.eventManager.getConfig();
        RequestBuilder request = HttpClient.newRequest(url);
        String env = eventManager.getEnv();
        // A non-empty env both tags the request with X-Tt-Env and sets x-use-ppe to 1; an empty or
        // null env adds neither header.
        if (!TextUtils.isEmpty(env)) {
            request.setFormField("X-Tt-Env", env);
            request.setFormField("x-use-ppe", "1");
        }
        request.setFormField("User-Agent", DebugFlags.getUserAgent());
        request.setFormField("Content-Encoding", "union_sdk_encode");
        request.setFormBytes("application/json; charset=utf-8", postBody);
        Response response = request.execute();
        boolean success = false;
        if (response != null) {
            try {
                success = isSuccessResponse(response.getJson());
            } catch (Exception e) {
            }
        }
        int code = response != null ? response.getCode() : 0;
        DefaultUploadResult result;
        // Worked cases: 200 with an unsuccessful body gives retry true and "server say not
        // success"; 500 gives retry false and the reason joined to the URL with "::"; a successful
        // response gives the plain reason.
        boolean shouldRetry = !success && code == 200;
        String message = shouldRetry ? "server say not success" : (response != null ? (success ? response.getReason() : m_2.startQuery(response.getReason(), "::").append(response.getUrl()).toString()) : "error unknown");
        result = new DefaultUploadResult(success, code, message, shouldRetry, null, response == null ? null : response.getError());
        return result;
    }

    // Builds the header describing the device and app. Any exception stops the filling and returns
    // the fields set so far, so a failure late in the list still yields a partial header.
    private JSONObject isBlocked(String pluginVersion) {
        JSONObject jSONObject = new JSONObject();
        try {
            String appLogId = ((AppLogService) AutoService.getService("embed_applog")).getApplogDid();
            // device_id keeps the raw applog id even when it is empty, while user_unique_id below
            // is replaced by a random UUID in that case, so the two fields can differ.
            jSONObject.A(appLogId, "device_id");
            if (TextUtils.isEmpty(appLogId)) {
                appLogId = UUID.randomUUID().toString();
            }
            jSONObject.A(appLogId, "user_unique_id");
            jSONObject.A(config.getSdkVersion(), "sdk_version");
            jSONObject.A(pluginVersion, "plugin_version");
            jSONObject.A("Android", "os");
            jSONObject.A(DebugFlags.getOsVersion(), "os_version");
            jSONObject.A(DebugFlags.getDeviceModel(), "device_model");
            jSONObject.A(DebugFlags.getScreenWidth() + "x" + DebugFlags.getScreenHeight(), "resolution");
            jSONObject.A(DebugFlags.getLanguage(), "language");
            jSONObject.z(DebugFlags.getTimezone(), "timezone");
            jSONObject.A(BaseEvent.getNetworkType(), "access");
            jSONObject.A(DebugFlags.getAndroidId(), "openudid");
            jSONObject.A("YOUR_APP_ID", "aid");
            jSONObject.A(config.getDisplayName(), "display_name");
            jSONObject.A(config.getAppVersion(), "app_version");
            jSONObject.A(config.getPackageName(), "package");
            jSONObject.A(Locale.getDefault().getCountry(), "region");
            jSONObject.A(Calendar.getInstance().getTimeZone().getID(), "tz_name");
            // getOffset returns milliseconds, so dividing by 1000 gives seconds; for example a
            // zone at UTC+8 gives 28800000 ms and a tz_offset of 28800.
            jSONObject.z(Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) / 1000, "tz_offset");
            jSONObject.A(DebugFlags.getRom(), "rom");
            jSONObject.A(Build.MANUFACTURER, "device_manufacturer");
            jSONObject.A(SignatureUtils.getSignatureHash(LogContext.getContext()), "sig_hash");
            int density = DebugFlags.getDensityDpi();
            jSONObject.z(density, "density_dpi");
            jSONObject.A(screenSuffix(density), "display_density");

            jSONObject.z(Build.VERSION.SDK_INT, "os_api");
            jSONObject.A(Build.BRAND, "device_brand");
            jSONObject.A(Build.CPU_ABI, "cpu_abi");
            jSONObject.A(DebugFlags.getBuildSerial(), "build_serial");
            jSONObject.A(config.getVersionCode(), "version_code");
            jSONObject.A(DebugFlags.getImei((Boolean) null), "udid");

            JSONObject customData = getFailureThreshold();
            jSONObject.A(customData, "custom");
            String[] ipList = ((DeviceInfo2) AutoService.getService("device_info_new")).getIpAddresses(false);
            // Only the first entry of the IP list is used. An empty entry falls back to the
            // loopback address, and a comma-separated one is cut to its first part by
            // recordFailureCounts.
            String clientIp = ipList[0];

            if (TextUtils.isEmpty(clientIp)) {
                clientIp = "127.0.0.1";
            } else if (clientIp.contains(",")) {
                clientIp = recordFailureCounts(clientIp);
            }

            jSONObject.A(clientIp, "ip");
        } catch (Exception e) {
        }
        return jSONObject;
    }
    // Assembles the upload wrapper: user agent, client IP, an event_v3 array holding each event's
    // JSON, the header from isBlocked, a magic_tag and the generation time. The plugin version
    // comes from the first event whose params carry a non-empty plugin_version, falling back to
    // the configured value.
    private JSONObject filterHosts(List<ClearHotnessListener> events) {
        JSONObject wrapper = new JSONObject();
        try {
            // lets the checked catch below compile
            if (false) {
                throw (b_2) null;
            }
            wrapper.A(DebugFlags.getUserAgent(), "http_user_agent");
            String[] ipList = ((DeviceInfo2) AutoService.getService("device_info_new")).getIpAddresses(false);
            String clientIp = ipList[0];
            wrapper.A(clientIp, "client_ip");

            a_2 eventsArray = new a_2();
            String pluginVersion = null;
            Iterator<ClearHotnessListener> iterator = events.iterator();
            while (iterator.hasNext()) {
                ClearHotnessListener event = iterator.next();
                JSONObject eventData = event.toJson();
                // A null toJson result is still appended to the array but is skipped for the
                // plugin version lookup.
                eventsArray.o(eventData);

                if (eventData != null) {
                    JSONObject params = eventData.v("params");
                    // Once pluginVersion is non-empty, later events are no longer read, so the
                    // first match wins.
                    if (params != null && TextUtils.isEmpty(pluginVersion)) {
                        pluginVersion = params.x("plugin_version");
                    }
                }
            }

            JSONObject template;
            if (TextUtils.isEmpty(pluginVersion)) {
                pluginVersion = eventManager.getConfig().getPluginVersion();
            }
            template = isBlocked(pluginVersion);

            wrapper.A(template, "header");
            wrapper.A(eventsArray, "event_v3");
            wrapper.A("ss_app_log", "magic_tag");
            wrapper.C("_gen_time", System.currentTimeMillis());
        } catch (b_2 e) {
        }
        return wrapper;
    }
    private String recordFailureCounts(String clientIpAll) {
        String[] ips = clientIpAll.split(",");
        if (ips == null || ips.length <= 0 || TextUtils.isEmpty(ips[0])) {
            return "127.0.0.1";
        }
        return ips[0].trim();
    }

    // Builds the custom identifier block placed in the header. publisher_did is added only when
    // both config and its publisher info are present.
    private JSONObject getFailureThreshold() {
        JSONObject customDeviceId = new JSONObject();
        AppLogService applog = (AppLogService) AutoService.getService("embed_applog");

        try {
            // lets the checked catch below compile
            if (false) {
                throw (b_2) null;
            }
            String realImei = DebugFlags.getImei((Boolean) null);
            customDeviceId.A(realImei, "imei");
            customDeviceId.A(getDeviceId(), "imei_md5");
            customDeviceId.A(applog.getApplogDid(), "applog_did");

            AdSdkInfo config = this.config;
            if (config != null && config.getPublisherInfo() != null) {
                customDeviceId.A(config.getPublisherInfo().getDid(), "publisher_did");
            }

            customDeviceId.A(DebugFlags.getAndroidId(), "android_id");
            customDeviceId.A(applog.getOaid(false), "oaid");
            return customDeviceId;
        } catch (b_2 e) {
            throw new RuntimeException(e);
        }
    }


    // Gzips the wrapper's JSON text in the platform default charset. A write exception is
    // swallowed, so the bytes may be empty or partial. Closing the stream in finally writes the
    // gzip trailer before toByteArray reads the buffer.
    private byte[] compressPayload(JSONObject wrapper, boolean useEncryption) {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream(8192);
        OutputStream gzipOut = null;

        try {
            gzipOut = new GZIPOutputStream(byteOut);
            gzipOut.write(wrapper.toString().getBytes());
        } catch (Exception e) {
        } finally {
            try {
                if (gzipOut != null) gzipOut.close();
            } catch (IOException ignored) {}
        }

        byte[] compressed = byteOut.toByteArray();

        // The same useEncryption value also decides the headers in sendRequest, so buildPayload
        // passes one flag to both methods.
        if (useEncryption) {
            Decryptor encryptor = (Decryptor) AutoService.getService("encrypt_service");
            return encryptor.encrypt(compressed);
        } else {
            return encodeWithAppLog(compressed, compressed.length);
        }
    }

    private byte[] encodeWithAppLog(byte[] data, int length) {
        AppLogService applog = (AppLogService) AutoService.getService("embed_applog");
        return applog.encode(data, length);
    }

    // Encrypted bodies get x-pglcypher 4 and union_sdk_encode with a plain octet-stream type,
    // while applog-encoded bodies use the tt-data=a content type instead. Response handling
    // matches sendJsonRequest.
    private UploadResult sendRequest(String url, byte[] postBody, boolean isEncrypted) {
        RequestBuilder request = HttpClient.newRequest(url);
        EventConfig eventManager = this.eventManager.getConfig();
        String env = eventManager.getEnv();
        if (!TextUtils.isEmpty(env)) {
            request.setFormField("X-Tt-Env", env);
            request.setFormField("x-use-ppe", "1");
        }

        String contentType = "application/octet-stream";
        if (isEncrypted) {
            request.setFormField("x-pglcypher", "4");
            request.setFormField("Content-Encoding", "union_sdk_encode");
        } else {
            contentType = "application/octet-stream;tt-data=a";
        }

        request.setFormField("User-Agent", DebugFlags.getUserAgent());
        request.setFormBytes(contentType, postBody);
        Response response = request.execute();

        boolean success = false;
        if (response != null) {
            try {
                success = isSuccessResponse(response.getJson());
            } catch (Exception e) {
            }
        }

        int code = response != null ? response.getCode() : 0;
        boolean shouldRetry = !success && code == 200;
        String message = shouldRetry ? "server say not success" :
                (response != null ? (success ? response.getReason() : m_2.startQuery(response.getReason(), "::").append(response.getUrl()).toString()) : "error unknown");

        return new DefaultUploadResult(success, code, message, shouldRetry, null,
                response == null ? null : response.getError());
    }

    // Returns null for a null or empty batch without making any network call. Any Throwable while
    // building or sending becomes a failed, non-retryable result with code 509 and message
    // service_busy.
    @Override
    public UploadResult buildPayload(List<ClearHotnessListener> events) {
        try {
            if (events == null || events.isEmpty()) {
                return null;
            }

            boolean useEncryption = isEncryptionEnabled();
            JSONObject payload = filterHosts(events);
            byte[] compressed = compressPayload(payload, useEncryption);

            // A null or empty compressed body switches to the JSON route instead of sending
            // nothing.
            if (compressed != null && compressed.length > 0) {
                return sendRequest(mediationSettings.getUploadUrl(), compressed, useEncryption);
            } else {
                // When NetConfig reports restriction, the body is BaseUploader.lock rather than
                // the serialized payload.
                byte[] raw = NetConfig.isRestricted() ? BaseUploader.lock : serializeToBytes(payload);
                return sendJsonRequest(mediationSettings.getUploadUrl(), raw);
            }
        } catch (Throwable e) {
            return new DefaultUploadResult(false, 509,
                    "service_busy", false, null);
        }
    }

}
