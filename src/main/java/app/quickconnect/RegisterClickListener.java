package app.quickconnect;

import android.view.View;

import account.manager.AccountManager;
import account.manager.DeviceManagerBase;
import app.device.DeviceInfo;

/**
 * RegisterClickListener — Click listener that adds the device through the active device manager (flag false).
 */
public final class RegisterClickListener implements android.view.View.OnClickListener {
    public final QuickConnectPresenter presenter;
    public final DeviceInfo device;

    public RegisterClickListener(QuickConnectPresenter presenter, DeviceInfo device) {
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
        // The device field is the device being added. Passing false is the
        // only difference from LoginClickListener.
        manager.addDevice(this.device, false, callback);
    }
}
