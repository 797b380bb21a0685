package app.devicelist;

import android.util.Log;
import android.view.View;

import app.password.SetPasswordDialog;
import app.wechat.AppUtils;

/**
 * 按钮“设置”回调监听
 */
public final class SetupClickListener implements View.OnClickListener {
    public final DeviceListAdapter adapter;
    public final String deviceId;
    public final String deviceBrand;

    public SetupClickListener(DeviceListAdapter adapter, String deviceId, String deviceBrand) {
        this.adapter = adapter;
        this.deviceId = deviceId;
        this.deviceBrand = deviceBrand;
    }

    /**
     * Opens the password dialog for the camera, prefilled with its stored user and password; the
     * dialog saves a change, and the list is then refreshed.
     */
    @Override
    public final void onClick(View view) {
        Log.i("y", "设置账号密码");

        SetPasswordDialog.PasswordListener listener = new SetPasswordDialog.PasswordListener() {
            @Override
            public void onPasswordChanged(String username, String password) {
                Log.i("y", "设置账号密码");
                AppUtils.sendRefreshDeviceListBroadcast(adapter.context);
            }
        };

        new SetPasswordDialog(adapter.context, deviceId, deviceBrand, listener).show();
    }
}
