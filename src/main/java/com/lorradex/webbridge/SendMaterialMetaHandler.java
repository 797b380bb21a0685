/*
 * Bridge method "sendMaterialMeta" that parses params' "creative" entry into an AdModel with
 * MaterialMetaParser, gives it to the WebRenderCallback and asks the callback whether it is
 * accepted. For interaction type 4 it also makes sure the callback holds a download adapter for
 * the model's download key, creating one through DownloadAdapterFactory and wiring its download
 * events into DownloadStats before storing it. The response is built from 0 and "success" when
 * accepted, otherwise from 11 and a failure message.
 */
package com.lorradex.webbridge;

import com.lorradex.annotation.Metadata;
import com.lorradex.appdownload.AppDownloadListener;
import com.lorradex.appdownload.ITTInnerDownloadAdapter;
import com.lorradex.core.AppContext;
import com.lorradex.downloader.DownloadAdapterFactory;
import com.lorradex.jsbridge.BridgeMethod;
import com.lorradex.jsbridge.BridgeRegistry;
import com.lorradex.jsbridge.CallContext;
import com.adsdk.model.AdModel;
import com.lorradex.parser.MaterialMetaParser;
import com.lorradex.render.WebRenderCallback;
import com.lorradex.stats.DownloadStats;

import ul.JSONObject;

@Metadata(codes = {0, 1, 254, 1551})
public class SendMaterialMetaHandler extends BridgeMethod<JSONObject, JSONObject> {
    public WebRenderCallback callback;

    public SendMaterialMetaHandler(WebRenderCallback callback) {
        this.callback = callback;
    }

    public static void register(BridgeRegistry registry, WebRenderCallback callback) {
        registry.registerMethod("sendMaterialMeta", new SendMaterialMetaHandler(callback));
    }

    @Override
    public JSONObject invoke(JSONObject params, CallContext context) {
        String message;
        // Stays false when the callback is null, so that case gives the failure response.
        boolean accepted = false;
        // Parsing runs before the callback check, even with no callback set; params must be
        // non-null.
        AdModel adModel = MaterialMetaParser.parse(params.v("creative"));
        if (this.callback != null) {
            if (adModel != null) {
                // A null parse result is not stored but is still passed to acceptMaterialMeta,
                // whose answer decides the response.
                this.callback.setMaterialMeta(adModel);
            }
            if (this.callback != null) {
                accepted = this.callback.acceptMaterialMeta(adModel);
                // Interaction type 4 needs a download adapter bound to the material
                if ((adModel != null) && (adModel.getInteractionType() == 4)) {
                    // Final so the anonymous listener can tag every event with this key.
                    final String downloadKey = adModel.getDownloadKey();
                    // A second call with the same download key finds the stored adapter and
                    // neither creates nor wires another.
                    if (this.callback.getDownloadAdapter(downloadKey) == null) {
                        ITTInnerDownloadAdapter adapter = DownloadAdapterFactory.create(AppContext.getContext(), adModel, this.callback.getDownloadExtra());
                        // Each event forwards to the DownloadStats method for that state with the
                        // key and, where given, the byte counts; file and app names are not used.
                        adapter.addAppDownloadListener(new AppDownloadListener() {
                            @Override
                            public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
                                DownloadStats.onActive(downloadKey, totalBytes, currentBytes);
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
                                DownloadStats.onFailed(downloadKey, totalBytes, currentBytes);
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                DownloadStats.onFinished(downloadKey);
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
                                DownloadStats.onPaused(downloadKey, totalBytes, currentBytes);
                            }

                            @Override
                            public void onIdle() {
                                DownloadStats.onIdle(downloadKey);
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                DownloadStats.onInstalled(downloadKey);
                            }
                        });
                        // Adapters created here are stored only after their stats listener is
                        // attached.
                        this.callback.putDownloadAdapter(downloadKey, adapter);
                    }
                }
            }
        }
        JSONObject response = new JSONObject();
        // Rejection, a null callback and a rejected null model all end here with code 11.
        if (!accepted) {
            response.z(11, "code");
            message = "show 7 factors failed";
        } else {
            response.z(0, "code");
            message = "success";
        }
        response.A(message, "msg");
        return response;
    }
}
