/*
 * Bridge method "UgenDownloadDialogInteraction" that maps an interaction type from the page onto a
 * DismissHandler.BackPressListener: confirm, cancel, close, open privacy or open permission.
 * invoke first dispatches through handleInteraction and then answers with the new empty JSONObject
 * from buildResponse.
 */
package com.lorradex.webbridge;

import com.lorradex.annotation.Metadata;
import com.lorradex.dialog.DismissHandler;
import com.lorradex.jsbridge.BridgeMethod;
import com.lorradex.jsbridge.BridgeRegistry;
import com.lorradex.jsbridge.CallContext;

import ul.JSONObject;

@Metadata(codes = {0, 1, 254, 315})
public class DownloadDialogInteractionHandler extends BridgeMethod<JSONObject, JSONObject> {
    public DismissHandler.BackPressListener listener;

    public DownloadDialogInteractionHandler(DismissHandler.BackPressListener listener) {
        this.listener = listener;
    }

    public static void register(BridgeRegistry registry, DismissHandler.BackPressListener listener) {
        registry.registerMethod("UgenDownloadDialogInteraction", new DownloadDialogInteractionHandler(listener));
    }

    private void handleInteraction(JSONObject params) {
        // Null params or a missing listener skip dispatch, but invoke still returns a response.
        if ((params == null) || (this.listener == null)) {
            return;
        }
        // Values 1 to 5 each select one listener method; any other value is ignored.
        switch (params.t("InteractionType")) {
            case 1:
                // The listener methods that take an argument are passed null here.
                this.listener.onConfirm(null);
                break;
            case 2:
                this.listener.onCancel(null);
                break;
            case 3:
                this.listener.onClose();
                break;
            case 4:
                this.listener.onOpenPrivacy(null);
                break;
            case 5:
                this.listener.onOpenPermission(null);
                break;
            default:
                break;
        }
    }

    public JSONObject buildResponse() {
        return new JSONObject();
    }

    @Override
    public JSONObject invoke(JSONObject params, CallContext context) {
        this.handleInteraction(params);
        return this.buildResponse();
    }
}
