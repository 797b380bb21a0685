/*
 * Turns each device login callback into a MSG_LOGIN_RESULT message on the activity's handler, so
 * the result is handled on that handler's looper thread. arg2 is -257 for a null handle, the
 * handle's own code on failure, and 256 on success.
 */
package app.channel2;

import android.os.Bundle;
import android.os.Message;

import com.ralnoto.sdk.media.ILoginDeviceCallback;
import com.ralnoto.sdk.media.LoginHandle;
import com.valvitra.v380_sdk.MainV380Activity;

public final class MainLoginCallback implements ILoginDeviceCallback {
        public final MainV380Activity activity;
        public MainLoginCallback(MainV380Activity activity) {
            this.activity = activity;
        }
        @Override
        public final void onLogin(LoginHandle loginDevice) {
            // 256 is the only code treated as success; any other code, or null, sends no bundle.
            if (loginDevice == null || loginDevice.getnResult() != 256) {
                if (loginDevice == null) {
                    Message msg = activity.handler.obtainMessage();
                    msg.arg1 = MainV380Activity.MSG_LOGIN_RESULT;
                    msg.arg2 = -257;
                    activity.handler.sendMessage(msg);
                    return;
                }
                Message msg = activity.handler.obtainMessage();
                msg.arg1 = MainV380Activity.MSG_LOGIN_RESULT;
                msg.arg2 = loginDevice.getnResult();
                activity.handler.sendMessage(msg);
                return;
            }
            Message msg = activity.handler.obtainMessage();
            msg.arg1 = MainV380Activity.MSG_LOGIN_RESULT;
            msg.arg2 = 256;
            Bundle data = new Bundle();
            // On success the handle itself travels as a Parcelable under "device_param", and
            // receivers must read it with that key.
            data.putParcelable("device_param", loginDevice);
            msg.setData(data);
            activity.handler.sendMessage(msg);
        }
}
