package com.ralnoto.sdk.push;

import com.ralnoto.sdk.objects.ObjectAlarmMessage;

import java.util.List;

/**
 * The result of an alarm-message request: the server's description code and the messages, or an
 * error code and text.
 */
public interface IAlarmMessageCallback {
    void onSuccess(int desc, List<ObjectAlarmMessage> messages);

    void onFailure(int errorCode, String message);
}
