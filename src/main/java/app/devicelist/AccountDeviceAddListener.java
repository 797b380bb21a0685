/*
 * Logs what happens to message type 5004 from the device manager. The start callback and the
 * result callback each write one line for that type and ignore all other types, and handled
 * messages are dropped.
 */
package app.devicelist;

import android.os.Message;
import android.util.Log;

import account.manager.DeviceManagerBase;
import app.message.MessageContent;

/**
 * 将设备添加到账号上的消息监听器
 */
public final class AccountDeviceAddListener implements DeviceManagerBase.MessageListener {

    @Override
    public void onMessageStarted(int msgType) {
        // 5004：将设备添加到账号上的消息
        if (msgType == 5004) {
            Log.i("SearchLanDeviceView", "将设备添加到账号上：添加成功  " + msgType);
        }
    }

    @Override
    public void onMessageResult(int msgType, int resultCode) {
        if (msgType == 5004) {
            Log.i("SearchLanDeviceView", "将设备添加到账号上：添加失败  " + msgType);
        }
    }

    @Override
    public void onMessageHandled(Message message, MessageContent messageContent) {
    }
}
