/*
 * Bridge method "getAppManage" that returns the app management info supplied by a
 * WebRenderCallback held through a WeakReference.
 */
package com.lorradex.webbridge;

import com.lorradex.annotation.Metadata;
import com.lorradex.jsbridge.BridgeMethod;
import com.lorradex.jsbridge.BridgeRegistry;
import com.lorradex.jsbridge.CallContext;
import com.lorradex.render.WebRenderCallback;

import java.lang.ref.WeakReference;

import ul.JSONObject;

@Metadata(codes = {0, 1, 254, 101})
public class GetAppManageHandler extends BridgeMethod<JSONObject, JSONObject> {
    public WeakReference<WebRenderCallback> callbackRef;

    public GetAppManageHandler(WebRenderCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public static void register(BridgeRegistry registry, WebRenderCallback callback) {
        registry.registerMethod("getAppManage", new GetAppManageHandler(callback));
    }

    // Falls back to an empty JSONObject when the reference or the callback is gone or when
    // getAppManageInfo throws; a null result from getAppManageInfo is returned as null.
    public JSONObject appManageInfo() {
        JSONObject info = new JSONObject();
        try {
            if (this.callbackRef != null) {
                WebRenderCallback callback = this.callbackRef.get();
                if (callback != null) {
                    info = callback.getAppManageInfo();
                }
            }
        } catch (Throwable ignored) {
        }
        return info;
    }

    @Override
    public JSONObject invoke(JSONObject params, CallContext context) {
        // params and context are not read; every call queries the callback afresh.
        return this.appManageInfo();
    }
}
