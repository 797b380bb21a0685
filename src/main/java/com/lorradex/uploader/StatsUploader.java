/*
 * Sends a batch of stats events in one POST to netConfig's upload URL and turns the reply into a
 * SendOutcome. The event payloads are gathered into one JSON array; encryptPayload then
 * gzip-compresses and encrypts the body when the tier from getRetryCount allows it, and otherwise
 * the body goes out as the JSON wrapper from wrapEncrypted. When encryption itself yields nothing,
 * encryptPayload also reports an event about it.
 */
package com.lorradex.uploader;

import android.text.TextUtils;

import com.lorradex.annotation.Keep;
import com.lorradex.bridge.RequestBuilder;
import com.lorradex.bridge.Response;
import com.lorradex.core.AutoService;
import com.lorradex.event.Event;
import com.lorradex.event.EventContext;
import com.lorradex.event.EventInfo;
import com.lorradex.event.EventSource;
import com.lorradex.outcome.SendOutcome;
import com.lorradex.result.SendResult;
import com.lorradex.services.AdSdkInfo;
import com.lorradex.services.ClearClickListener;
import com.lorradex.services.Decryptor;
import com.lorradex.services.DeviceInfo2;
import com.lorradex.util.ActivityHolder;
import com.lorradex.util.EventUtils;

import java.util.List;

import ul.JSONArray;
import ul.JSONObject;

@Keep(value = {0, 1, 784, 21})
public class StatsUploader extends BaseUploader {
    @Override
    public SendResult buildPayload(List<Event> list) {
        // Returns null when event info is missing or invalid, and otherwise a SendOutcome: a null
        // response gives a failure with code 0, and a thrown exception gives code 511 with its
        // message.
        JSONObject json = new JSONObject();
        // A throw while collecting payloads is only logged; the request below still goes out with
        // whatever json then holds.
        try {
            JSONArray jSONArray = new JSONArray();
            for (Event event : list) {
                jSONArray.o(event.getPayload());
            }
            json.A(jSONArray, "stats_list");
        } catch (Exception e) {
            ActivityHolder.logError("_error", "uploadEvent", e);
        }
        EventInfo eventInfo = this.eventManager.getEventInfo();
        if (eventInfo != null && eventInfo.isValid()) {
            RequestBuilder createPostRequest = EventUtils.createRequest(this.netConfig.getUploadUrl());
            int retryCount = getRetryCount();
            // Encrypted bytes come back only at tier 4 with encryption available; on null the JSON
            // wrapper is sent instead, without the cypher form field.
            byte[] encryptPayload = encryptPayload(json, retryCount);
            if (encryptPayload == null) {
                JSONObject wrapEncrypted = wrapEncrypted(json.toString());
                if (wrapEncrypted == null) {
                    return null;
                }
                createPostRequest.setJsonBody(wrapEncrypted);
            } else {
                createPostRequest.setFormBytes(getContentType(retryCount), encryptPayload);
                createPostRequest.setFormField(this.cypherHeader, String.valueOf(retryCount));
            }
            createPostRequest.setFormField("User-Agent", this.deviceInfo.getUserAgent(false));
            try {
                Response response = createPostRequest.execute();
                if (response == null) {
                    return new SendOutcome(false, 0, "error unknown", false, "ignore");
                }
                boolean success = false;
                String message = "error unknown";
                boolean retryable = false;
                // Success needs both an HTTP-level success and non-empty text from getUrl, which
                // is parsed as JSON: code 20000 means success, 60005 means retryable, and the data
                // text becomes the message; when the code can't be read it stays -1, so neither
                // flag is set.
                if (response.isSuccessful() && !TextUtils.isEmpty(response.getUrl())) {
                    JSONObject jSONObject = new JSONObject(response.getUrl());
                    int resultCode = -1;
                    try {
                        resultCode = jSONObject.d("code");
                    } catch (Exception unused) {
                    }
                    String data = jSONObject.y("data", "");
                    success = resultCode == 20000;
                    retryable = resultCode == 60005;
                    message = data;
                }
                int code = response.getCode();
                // For an unsuccessful response the reason replaces the message; the response code
                // is reported either way.
                if (!response.isSuccessful()) {
                    message = response.getReason();
                }
                return new SendOutcome(success, code, message, retryable, "ignore", response.getError());
            } catch (Throwable th) {
                return new SendOutcome(false, 511, th.getMessage(), false, "ignore", th);
            }
        } else {
            return null;
        }
    }

    public StatsUploader(AdSdkInfo config, EventContext eventManager, ClearClickListener netConfig,
            DeviceInfo2 deviceInfo, EventSource logContext) {
        super(config, eventManager, netConfig, deviceInfo, logContext);
    }

    // Returns null unless compression produced bytes, encrypt_service is present and enabled, and
    // tier is above 3; since getRetryCount gives only 3 or 4, only tier 4 encrypts.
    public byte[] encryptPayload(JSONObject json, int tier) {
        byte[] bytes = null;
        byte[] compressed = this.compress(json);
        Decryptor encryptionService = (Decryptor) AutoService.getService("encrypt_service");
        if ( compressed == null || encryptionService == null || !encryptionService.isEnabled() || tier <= 3) {
            return bytes;
        }
        bytes = encryptionService.encrypt(compressed);
        // When encryption itself returns null, an event carrying the service's load status is
        // reported before returning null, so buildPayload falls back to the JSON wrapper.
        if ( bytes == null ) {
            int archerLoadStatus = encryptionService.getLoadStatus();
            JSONObject jSONObject = new JSONObject();

            try {
                jSONObject.z(3, "error_code");
                jSONObject.z(-1, "cost_time");
                jSONObject.A("stats", "type");
                jSONObject.z(archerLoadStatus, "armor_load_status");
                this.eventManager.getEventInfo().report(jSONObject);
            } catch (Exception ignored) {
            }
        }

        return bytes;
    }
}
