/*
 * Receives a delivered Message together with its MessageContent payload.
 */
package app.message;

import android.os.Message;

// 回调接口定义
public interface MessageListener {
    void onMessage(Message msg, MessageContent data);
}
