/*
 * Logs each stage of an account-side device deletion and changes no state. DeleteClickListener
 * passes it to AccountManager.deleteDevice when a "雄迈" camera is removed from the list.
 */
package app.devicelist;

import android.os.Message;
import android.util.Log;

import account.manager.DeviceManagerBase;
import app.message.MessageContent;

/**
 *  账号删除回调接口
 */
public final class DeleteAccountCallback implements DeviceManagerBase.MessageListener {

    @Override
    public final void onMessageStarted(int msgId) {
        Log.i("y", "删除账号 onSuccess msgId = " + msgId);
    }

    @Override
    public final void onMessageResult(int msgId, int errorId) {
        Log.i("y", "删除账号 onFailed msgId = " + msgId + ", errorId = " + errorId);
    }

    @Override
    public final void onMessageHandled(Message msg, MessageContent content) {
        Log.i("y", "onFunSDKResult msg = " + msg.toString());
    }
}
