/*
 * Forwards each message this handler receives to the listener together with its obj cast to
 * MessageContent; without a listener the message is dropped.
 */
package app.message;

import android.os.Handler;
import android.os.Message;

// 消息处理器
public final class CallbackHandler extends Handler {

    public final MessageListener listener;

    public CallbackHandler(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (listener == null) {
            return;
        }
        listener.onMessage(msg, (MessageContent) msg.obj);
    }
}
