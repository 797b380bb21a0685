package listener;

import com.valvitra.xm_sdk.ui.device.add.list.view.DevListActivity;

import search.SearchLanDeviceView;

/** The wrong-password dialog's answer on the XM account's device list: log in again with it. */
public final class LoginCallback implements SearchLanDeviceView {
    public final DevListActivity activity;

    public LoginCallback(DevListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordSet() {
        activity.loginDevice();
    }
}
