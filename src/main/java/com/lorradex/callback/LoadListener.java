/*
 * Callbacks for an org.json response, resume, pause and open events, and coded errors.
 */
package com.lorradex.callback;

import org.json.JSONObject;

/**
 * 响应相关接口，处理数据响应事件
 */
public interface LoadListener {
    // JSON响应
    void onResponse(JSONObject response);

    // 生命周期事件
    void onResume();
    void onPause();
    void onOpen();

    // 错误回调
    void onError(int errorCode, String errorMessage);

}
