/*
 * Receives a query outcome: either a parsed result with its cost time, or a code, a summary and
 * optional details.
 */
package com.lorradex.pitaya;

import org.json.JSONObject;

public interface ResultCallback<T> {
    void onSuccess(T result, long costTime);
    void onFailure(int code, String summary, JSONObject extra);
}
