/*
 * OK handler for the password-error dialog. It marks the dialog confirmed so dismissal keeps the
 * activity open, then stores the entered user name and password for the device's serial number
 * through the SDK. Finally it notifies the search view and frees the device's throttle key.
 */
package passdialog;

import android.text.TextUtils;
import android.view.View;

import app.crypto.BinaryCodec;
import search.SearchLanDeviceView;
import device.ChannelStreamInfo;

import com.lib.FunSDK;

public final class PasswordSubmitListener implements View.OnClickListener {

    public final PasswordErrorDialog dialog;
    public final ChannelStreamInfo device;
    public final SearchLanDeviceView callback;

    public PasswordSubmitListener(PasswordErrorDialog dialog, ChannelStreamInfo device, SearchLanDeviceView callback, int errMsgId) {
        this.dialog = dialog;
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmed = true;
        dialog.dialog.dismiss();
        // 密码设置
        String pass = dialog.passwordInput.getText().toString();
        String userName = dialog.userInput.getText().toString();
        // When the name was auto-filled and a saved name exists, the saved name is submitted
        // instead of the field's text.
        if (dialog.autoFilled && !TextUtils.isEmpty(dialog.savedUser)) {
            // 如果用户名是自动填充的，则使用缓存的用户名（不含后缀）
            userName = dialog.savedUser;
        }
        // The serial number bytes are read as text to key the stored credentials.
        FunSDK.DevSetLocalPwd(BinaryCodec.readUtf8String(device.serialNumber), userName, pass);

        // 通知回调
        if (callback != null) {
            callback.onPasswordSet();
        }
        // onDismiss also clears this key; clearing it a second time does nothing.
        DialogUtils.clearThrottle(device);
    }
}
