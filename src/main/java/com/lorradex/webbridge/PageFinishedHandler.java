/*
 * Bridge method "pageFinished" that tells a WebRenderCallback the page has finished and answers
 * with an empty JSONObject; the final callback field is fixed at construction.
 */
package com.lorradex.webbridge;

import com.lorradex.annotation.Metadata;
import com.lorradex.jsbridge.BridgeMethod;
import com.lorradex.jsbridge.BridgeRegistry;
import com.lorradex.jsbridge.CallContext;
import com.lorradex.render.WebRenderCallback;

import ul.JSONObject;

@Metadata(codes = {0, 1, 254, 794})
public class PageFinishedHandler extends BridgeMethod<JSONObject, JSONObject> {
    public final WebRenderCallback callback;

    public PageFinishedHandler(WebRenderCallback callback) {
        this.callback = callback;
    }

    public static void register(BridgeRegistry registry, WebRenderCallback callback) {
        registry.registerMethod("pageFinished", new PageFinishedHandler(callback));
    }

    @Override
    public JSONObject invoke(JSONObject params, CallContext context) {
        JSONObject response = new JSONObject();
        // A null callback leaves only the empty response.
        if (this.callback != null) {
            this.callback.onPageFinished();
        }
        return response;
    }
}
