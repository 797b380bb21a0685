/*
 * Callback that receives a boolean outcome flag together with a JSON payload.
 */
package com.lorradex.report;

import org.json.JSONObject;

public interface StatusCallback {
    void onResult(boolean flag, JSONObject data);
}
