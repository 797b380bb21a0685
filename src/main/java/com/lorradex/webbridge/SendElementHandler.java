/*
 * Bridge method "sendElement" that receives arrays of page elements keyed by name and passes each
 * element's x, y, width and height through DimenUtil.scaleSize. After that loop it reports the
 * rect of the first "close" element to the WebRenderCallback, or else the first "skip" element
 * flagged as skip. params is then handed to DataStore.save under the ad id taken at registration,
 * and the same response is built whether or not a callback is set.
 */
package com.lorradex.webbridge;

import com.lorradex.annotation.Metadata;
import com.lorradex.jsbridge.BridgeMethod;
import com.lorradex.jsbridge.BridgeRegistry;
import com.lorradex.jsbridge.CallContext;
import com.adsdk.model.AdModel;
import com.lorradex.render.WebRenderCallback;
import com.lorradex.store.DataStore;
import com.lorradex.util.DimenUtil;

import java.util.Iterator;

import ul.JSONObject;
import ul.JSONArray;

@Metadata(codes = {0, 1, 254, 429})
public class SendElementHandler extends BridgeMethod<JSONObject, JSONObject> {
    public WebRenderCallback callback;
    // Ad id from AdModel.getAdId at registration, used as the DataStore key.
    public final String elementId;

    public SendElementHandler(WebRenderCallback callback, String elementId) {
        this.callback = callback;
        this.elementId = elementId;
    }

    public static void register(WebRenderCallback callback, BridgeRegistry registry, AdModel adModel) {
        registry.registerMethod("sendElement", new SendElementHandler(callback, adModel.getAdId()));
    }

    // Returns true only when the array is non-null and non-empty and its first entry is non-null;
    // only that first entry is reported.
    private boolean applyRect(JSONArray elements, boolean isSkip) {
        if ((elements != null) && ((elements.f() > 0) && (elements.k(0) != null))) {
            this.callback.onElementRect(elements.k(0).t("x"), elements.k(0).t("y"), elements.k(0).t("width"), elements.k(0).t("height"), isSkip);
            return true;
        }
        return false;
    }

    @Override
    public JSONObject invoke(JSONObject params, CallContext context) {
        JSONObject response = new JSONObject();
        if (this.callback != null) {
            // params is used without a null check here, so it must be non-null when a callback is
            // set.
            Iterator keys = params.k();
            while (keys.hasNext()) {
                JSONArray elements = params.u((String) keys.next());
                if ((elements != null) && (elements.f() > 0)) {
                    for (int i = 0; i < elements.f(); i++) {
                        if (elements.k(i) != null) {
                            // x and y are handled under one condition on both keys, and width and
                            // height under another, so each pair is scaled together or not at all.
                            if ((elements.k(i).i("x")) && (elements.k(i).i("y"))) {
                                int x = elements.k(i).t("x");
                                int y = elements.k(i).t("y");
                                elements.k(i).z(DimenUtil.scaleSize(null, x), "x");
                                elements.k(i).z(DimenUtil.scaleSize(null, y), "y");
                            }
                            if ((elements.k(i).i("width")) && (elements.k(i).i("height"))) {
                                int width = elements.k(i).t("width");
                                int height = elements.k(i).t("height");
                                elements.k(i).z(DimenUtil.scaleSize(null, width), "width");
                                elements.k(i).z(DimenUtil.scaleSize(null, height), "height");
                            }
                        }
                    }
                }
            }
            // The skip element is only used when no close element was sent
            if (!this.applyRect(params.u("close"), false)) {
                // skip is reported with isSkip true, close with false.
                this.applyRect(params.u("skip"), true);
            }
        }
        // This runs even with a null callback, in which case params is saved without the scaling
        // pass.
        DataStore.save(this.elementId, 0, params);
        response.z(0, "code");
        return response;
    }
}
