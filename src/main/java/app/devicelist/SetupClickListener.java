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
    public final String account;
    public final String password;

    public SetupClickListener(DeviceListAdapter adapter, String account, String password) {
        this.adapter = adapter;
        this.account = account;
        this.password = password;
    }

    /**
     * Opens the password dialog prefilled with the stored values. A change only sends the refresh
     * broadcast; nothing is written here.
     */
    @Override
    public final void onClick(View view) {
        Log.i("y", "设置账号密码");

        SetPasswordDialog.PasswordListener l = new SetPasswordDialog.PasswordListener() {
            @Override
            public void onPasswordChanged(String username, String password) {
                Log.i("y", "设置账号密码:" + username + "、 " + password);
                AppUtils.sendRefreshDeviceListBroadcast(adapter.context);
            }
        };

        new SetPasswordDialog(adapter.context, account, password, l).show();
    }
}
