/*
 * Callbacks for plain, text, warning, info and debug strings, an org.json payload, and two error
 * forms that each carry a code and a message.
 */
package com.lorradex.callback;

import org.json.JSONObject;

/**
 * 消息相关接口，处理各种类型的消息通知
 */
public interface MessageListener {
    // 基本消息通知
    void onMessage(String message);
    void onText(String text);
    void onWarning(String warningMsg);
    void onInfo(String infoMsg);
    void onDebug(String debugMsg);
    void onJson(JSONObject jsonData);

    // 错误消息通知
    void onCodeError(int errorCode, String errorMsg);
    void onFailure(int failureCode, String failureMsg);
}
