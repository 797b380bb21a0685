/*
 * Callback interface whose implementers receive a ready signal and org.json payloads, some paired
 * with a boolean flag.
 */
package com.lorradex.cache;

import org.json.JSONObject;

public interface ConfigCallback {
    void onReady();

    void onResult(JSONObject result);

    void onPayload(JSONObject first, JSONObject second, boolean flag);

    void onStatus(JSONObject first, boolean flag, JSONObject second);

    void onComplete(boolean flag, JSONObject result);
}
