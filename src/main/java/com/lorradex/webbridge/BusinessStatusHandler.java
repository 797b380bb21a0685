/*
 * Bridge method registered as "businessStatusNotify" that turns page status messages into (status,
 * detail) pairs on a WebRenderCallback. Status 0 sends (0, 0), status 2 forwards its callUpStatus
 * as the detail, and status 1 can send (1, 1) for completed and (1, 2) for finished, each at most
 * once per handler through the two atomic flags. Every call returns a new empty JSONObject,
 * whatever was forwarded.
 */
package com.lorradex.webbridge;

import com.lorradex.annotation.Metadata;
import com.lorradex.jsbridge.BridgeMethod;
import com.lorradex.jsbridge.BridgeRegistry;
import com.lorradex.jsbridge.CallContext;
import com.lorradex.render.WebRenderCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import ul.JSONObject;

@Metadata(codes = {0, 1, 254, 72})
public class BusinessStatusHandler extends BridgeMethod<JSONObject, JSONObject> {
    // Flips to true on the first status-1 call with completed equal to 1; compareAndSet makes
    // later or concurrent calls skip the (1, 1) notification.
    public AtomicBoolean completedNotified = new AtomicBoolean(false);
    // Same one-shot guard as completedNotified, but for the (1, 2) notification.
    public AtomicBoolean finishedNotified = new AtomicBoolean(false);
    public WebRenderCallback callback;

    public BusinessStatusHandler(WebRenderCallback callback) {
        this.callback = callback;
    }

    public static void register(BridgeRegistry registry, WebRenderCallback callback) {
        registry.registerMethod("businessStatusNotify", new BusinessStatusHandler(callback));
    }

    @Override
    public JSONObject invoke(JSONObject params, CallContext context) {
        JSONObject response = new JSONObject();
        if ((params != null) && (this.callback != null)) {
            // A missing or unreadable field keeps the default of 0
            int status = 0;
            try {
                status = params.d("status");
            } catch (Exception e) {
            }
            if (status == 0) {
                this.callback.onBusinessStatus(0, 0);
            } else if (status == 1) {
                int completed = 0;
                try {
                    completed = params.d("completed");
                } catch (Exception e) {
                }
                int finished = 0;
                try {
                    finished = params.d("finished");
                } catch (Exception e) {
                }
                // The two checks are independent, so one call with completed and finished both 1
                // yields (1, 1) and then (1, 2).
                if ((completed == 1) && (this.completedNotified.compareAndSet(false, true))) {
                    this.callback.onBusinessStatus(1, 1);
                }
                if ((finished == 1) && (this.finishedNotified.compareAndSet(false, true))) {
                    this.callback.onBusinessStatus(1, 2);
                }
            } else if (status == 2) {
                int callUpStatus = 0;
                try {
                    callUpStatus = params.d("callUpStatus");
                } catch (Exception e) {
                }
                // callUpStatus stays 0 if reading it throws, and is forwarded without a range
                // check.
                this.callback.onBusinessStatus(2, callUpStatus);
            }
        }
        // Other status values, null params or a null callback still return the empty response.
        return response;
    }
}
