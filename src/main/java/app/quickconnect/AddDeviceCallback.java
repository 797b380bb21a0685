/*
 * Reports the progress of an add-device request back to the quick-connect screen by casting the
 * presenter's view to DevQuickConnectActivity, showing a long toast and calling updateView.
 * onMessageStarted shows the add_s string, onMessageResult shows add_f followed by the result
 * code, and onMessageHandled ignores its arguments.
 */
package app.quickconnect;

import android.os.Message;
import android.widget.Toast;

import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.add.quick.view.DevQuickConnectActivity;

import account.manager.DeviceManagerBase;
import app.message.MessageContent;

/**
 * AddDeviceCallback — Callback for device-adding async result.
 */
public final class AddDeviceCallback implements DeviceManagerBase.MessageListener {
    public final QuickConnectPresenter presenter;

    public AddDeviceCallback(QuickConnectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onMessageHandled(Message msg, MessageContent content) {
    }

    @Override
    public final void onMessageResult(int msgId, int result) {
        // Requires the presenter's view to be a DevQuickConnectActivity, since any other
        // ConnectView makes this cast throw. Example: result -1 shows the add_f text followed by
        // ":-1".
        DevQuickConnectActivity view = (DevQuickConnectActivity) presenter.view;
        Toast.makeText(view, view.getString(R.string.add_f) + ":" + result, Toast.LENGTH_LONG).show();
        view.updateView();
    }

    @Override
    public final void onMessageStarted(int msgId) {
        DevQuickConnectActivity view = (DevQuickConnectActivity) presenter.view;
        Toast.makeText(view, R.string.add_s, Toast.LENGTH_LONG).show();
        view.updateView();
    }
}
