/*
 * Listener for the login request made by the device fragment: onMessageStarted reloads the device
 * list through fragment.loginAndLoadDevices, while onMessageHandled and onMessageResult only write
 * log lines, so an error result leaves the list as it was.
 */
package app.devicelist;

import android.os.Message;
import android.util.Log;

import account.manager.DeviceManagerBase;

import app.message.MessageContent;

import com.valvitra.neteye_ds.mm_fragment.MmDeviceFragment;

public final class LoginCallback implements DeviceManagerBase.MessageListener {
    public final MmDeviceFragment fragment;

    public LoginCallback(MmDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMessageStarted(int msgId) {
        Log.i("MM_Fragment", "用户登录 onSuccess msgId = " + msgId);
        fragment.loginAndLoadDevices();
    }

    @Override
    public final void onMessageHandled(Message msg, MessageContent msgContent) {
        Log.i("MM_Fragment", "onFunSDKResult msg = " + msg.toString());
    }

    @Override
    public final void onMessageResult(int msgId, int errorId) {
        Log.i("MM_Fragment", "用户登录 onFailed msgId = " + msgId + ", errorId = " + errorId);
    }
}
