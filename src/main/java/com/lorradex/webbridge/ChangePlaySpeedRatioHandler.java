/*
 * Bridge method "changePlaySpeedRatio" that passes a playback speed ratio from the page to a
 * WebRenderCallback. The callback is held only through a WeakReference, so this handler does not
 * keep it reachable.
 */
package com.lorradex.webbridge;

import com.lorradex.annotation.Metadata;
import com.lorradex.jsbridge.BridgeMethod;
import com.lorradex.jsbridge.BridgeRegistry;
import com.lorradex.jsbridge.CallContext;
import com.lorradex.render.WebRenderCallback;

import java.lang.ref.WeakReference;

import ul.JSONObject;

@Metadata(codes = {0, 1, 254, 67})
public class ChangePlaySpeedRatioHandler extends BridgeMethod<JSONObject, JSONObject> {
    public WeakReference<WebRenderCallback> callbackRef;

    public ChangePlaySpeedRatioHandler(WebRenderCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public static void register(BridgeRegistry registry, WebRenderCallback callback) {
        registry.registerMethod("changePlaySpeedRatio", new ChangePlaySpeedRatioHandler(callback));
    }

    @Override
    public JSONObject invoke(JSONObject params, CallContext context) {
        // If the callback has been collected, nothing is applied and an empty object is still
        // returned.
        WebRenderCallback callback = (this.callbackRef != null) ? this.callbackRef.get() : null;
        if (callback != null) {
            // params is used without a null check, so it must be non-null whenever the callback is
            // still reachable.
            float ratio = ((float) params.q("ratio"));
            // Only ratios in (0, 3] are applied
            if ((ratio > 0.0F) && (ratio <= 3.0F)) {
                // For example 1.5 and 3.0 reach the callback, while 0, negatives, 3.5 and NaN fail
                // the comparison and are dropped.
                callback.setPlaySpeedRatio(ratio);
            }
            return new JSONObject();
        }
        return new JSONObject();
    }
}
