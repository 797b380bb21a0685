package app.quickconnect;

import android.view.View;

import account.manager.AccountManager;
import account.manager.DeviceManagerBase;
import app.device.DeviceInfo;

/**
 * LoginClickListener — Click listener that adds the device through the active device manager (flag true).
 */
public final class LoginClickListener implements android.view.View.OnClickListener {
    public final QuickConnectPresenter presenter;
    public final DeviceInfo device;

    public LoginClickListener(QuickConnectPresenter presenter, DeviceInfo device) {
        this.presenter = presenter;
        this.device = device;
    }

    @Override
    public final void onClick(View view) {
        // With no active manager this throws out of onClick, after the callback is already
        // created. Either XMAccountManager or LocalAccountManager must be set up first.
        DeviceManagerBase manager = AccountManager.getInstance().activeManager;
        AddDeviceCallback callback = new AddDeviceCallback(presenter);
        if (manager == null) {
            throw new RuntimeException("Please initialize XMAccountManager or LocalAccountManager");
        }
        // The device field is the device being added. Passing true is the only
        // difference from RegisterClickListener.
        manager.addDevice(this.device, true, callback);
    }
}
