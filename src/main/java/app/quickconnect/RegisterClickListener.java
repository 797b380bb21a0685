package app.quickconnect;

import android.view.View;

import account.manager.AccountManager;
import account.manager.DeviceManagerBase;
import app.device.DeviceInfo2;

/**
 * RegisterClickListener — Click listener that adds the device through the active device manager (flag false).
 */
public final class RegisterClickListener implements android.view.View.OnClickListener {
    public final QuickConnectPresenter presenter;
    public final DeviceInfo2 listener;

    public RegisterClickListener(QuickConnectPresenter presenter, DeviceInfo2 listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // With no active manager this throws out of onClick, after the callback is already
        // created. Either XMAccountManager or LocalAccountManager must be set up first.
        QuickConnectPresenter presenter = this.presenter;
        DeviceManagerBase m = AccountManager.getInstance().activeManager;
        AddDeviceCallback callback = new AddDeviceCallback(presenter);
        if (m == null) {
            throw new RuntimeException("Please initialize XMAccountManager or LocalAccountManager");
        }
        // The DeviceInfo2 field named listener is the device being added. Passing false is the
        // only difference from LoginClickListener.
        m.addDevice(this.listener, false, callback);
    }
}
