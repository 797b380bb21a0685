/*
 * Handles the confirm click on the password-change screen. It resolves the device's login user
 * name and registers a ModifyPwdCallback under "ModifyPassword" plus the device serial. It then
 * sends a "ModifyPassword" config with MD5-hashed old and new passwords through
 * FunSDK.DevSetConfigByJson. If the device or its keyBundle is missing, nothing is sent after the
 * loading indicator is shown.
 */
package app.modifypwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.d_2;

import com.alibaba.fastjson.JSONObject;
import app.crypto.BinaryCodec;
import app.device.DeviceInfo;
import app.device.DeviceManager;
import app.device2.PendingRequest;

import com.lib.FunSDK;
import com.valvitra.xm_sdk.ui.device.config.pwdmodify.view.DevModifyPwdActivity;

import device.ChannelStreamInfo;

import app.net.NetManager;

import pwdpresenter.ModifyPwdCallback;
import pwdpresenter.ModifyPwdPresenter;

public final class ModifyPasswordClickListener implements View.OnClickListener {
    public final DevModifyPwdActivity activity;

    public ModifyPasswordClickListener(DevModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showLoading();

        final ModifyPwdPresenter presenter = (ModifyPwdPresenter) activity.presenter;
        String oldPwd = d_2.textOf(activity.oldPasswordInput);
        // Only the new password is trimmed; the old one is used exactly as d_2.textOf returns it.
        String newPwd = activity.newPasswordInput.getText().toString().trim();
        presenter.getClass();

        DeviceInfo device = DeviceManager.getInstance().getDevice(presenter.devId);
        if (device != null) {
            ChannelStreamInfo keyBundle = device.keyBundle;
            if (keyBundle != null) {
                String storedUser = BinaryCodec.readUtf8String(keyBundle.userName);
                // An empty or null stored user name falls back to "admin".
                String userName = TextUtils.isEmpty(storedUser) ? "admin" : storedUser;

                NetManager netManager = (NetManager) presenter.manager;
                String devSn = presenter.devId;
                ModifyPwdCallback responseCallback = new ModifyPwdCallback(presenter);

                netManager.prepare();
                PendingRequest request = PendingRequest.create(responseCallback);

                Bundle data = new Bundle();
                data.putString("userName", userName);
                data.putString("password", newPwd);
                // The callback gets the user name and the plain new password through request.value.
                request.value = data;

                // The request is stored before the command is sent, keyed by command name plus
                // serial; for example, serial "ABC123" gives "ModifyPasswordABC123".
                netManager.pendingRequests.put("ModifyPassword" + devSn, request);

                // Only the hashes go into the JSON body; the plain new password is carried only in
                // the request's Bundle.
                String oldPwdMd5Hex = FunSDK.DevMD5Encrypt(oldPwd);
                String newPwdMd5Hex = FunSDK.DevMD5Encrypt(newPwd);

                JSONObject body = new JSONObject();
                body.put("EncryptType", "MD5");
                body.put("NewPassWord", newPwdMd5Hex);
                body.put("PassWord", oldPwdMd5Hex);
                body.put("SessionID", "0x6E472E78");
                body.put("UserName", userName);

                String bodyJson = body.toJSONString();
                // The message id is the serial's hashCode. It is recorded in msgDevIds, so the
                // same id passed as the last DevSetConfigByJson argument maps back to this serial.
                int msgId = devSn.hashCode();
                netManager.msgDevIds.put(msgId, devSn);
                FunSDK.DevSetConfigByJson(netManager.userHandle, devSn, "ModifyPassword", bodyJson, -1, 10000, msgId);
            }
        }
    }
}
