/*
 * Relays message progress to the connect screen. When a message starts, it reports state 0 with
 * the second argument true. When a result arrives, it reports that result code with the flag
 * false. Handled messages are ignored.
 */
package app.calvotor;

import android.os.Message;

import account.manager.DeviceManagerBase;
import app.message.MessageContent;
import com.valvitra.xm_sdk.ui.device.add.sn.view.DevCalvoTorActivity;
import contract.DevSnConnectView;

/**
 * Forwards connect progress to the activity behind the presenter's view. The view is skipped when
 * null and cast to DevCalvoTorActivity otherwise.
 */
public final class CalvoTorListener implements DeviceManagerBase.MessageListener {
    /**
     * The view is read from this presenter on every callback. The presenter's view field is final,
     * so each update goes to the same screen or is dropped if it is null.
     */
    public final CalvoTorPresenter presenter;

    public CalvoTorListener(CalvoTorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override // account.manager.DeviceManagerBase.MessageListener
    public final void onMessageHandled(Message msg, MessageContent messageContent) {
    }

    @Override // account.manager.DeviceManagerBase.MessageListener
    public final void onMessageResult(int messageId, int result) {
        DevSnConnectView view = this.presenter.view;
        if (view != null) {
            ((DevCalvoTorActivity) view).updateConnectState(result, false);
        }
    }

    @Override // account.manager.DeviceManagerBase.MessageListener
    public final void onMessageStarted(int messageId) {
        DevSnConnectView view = this.presenter.view;
        if (view != null) {
            ((DevCalvoTorActivity) view).updateConnectState(0, true);
        }
    }
}
