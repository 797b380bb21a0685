/*
 * Callback that receives events either as categorized SparseArray parameters or as JSON.
 */
package com.lorradex.sdk;

import android.util.SparseArray;

import org.json.JSONObject;

public interface EventListener {
    void onEvent(int priority, String category, SparseArray<Object> params);

    void onJsonEvent(JSONObject event);
}
