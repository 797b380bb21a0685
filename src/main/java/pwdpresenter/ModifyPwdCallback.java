package pwdpresenter;

import android.os.Bundle;

import com.lib.FunSDK;

import app.device.DeviceInfo;
import app.device.DeviceManager;
import app.net.NetManager;

/**
 * The device's answer to ModifyPassword. On success the app keeps the new password (and the user
 * name it was sent with, both in the request's value) for its next login to the device.
 */
public final class ModifyPwdCallback implements NetManager.ChannelCallback<Bundle> {
    public final ModifyPwdPresenter presenter;

    public ModifyPwdCallback(ModifyPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(int msgId, Bundle data, String devId) {
        String userName = data.getString("userName");
        String password = data.getString("password");
        FunSDK.DevSetLocalPwd(devId, userName, password);
        DeviceInfo device = DeviceManager.getInstance().getDevice(devId);
        if (device != null) {
            device.userName = userName;
            device.password = password;
        }
        presenter.view.onModifyPwdResult(0);
    }

    @Override
    public final void onFailed(int msgId, int errorId, String devId, String extra) {
        presenter.view.onModifyPwdResult(errorId);
    }
}
