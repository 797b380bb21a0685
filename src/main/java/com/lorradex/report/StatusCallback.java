package com.lorradex.report;

import ul.JSONObject;

/**
 * Callback that takes a boolean flag together with a JSON payload.
 */
public interface StatusCallback {
    void onResult(boolean flag, JSONObject data);
}
