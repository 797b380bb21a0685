/*
 * Presenter bound to the CloudClient singleton that also serves as a DeviceManagerBase message
 * listener; all three listener callbacks are empty, so messages it receives start, get handled and
 * end with no effect.
 */
package app.devicecallback;

import android.os.Message;

import account.manager.CloudClient;
import account.manager.DeviceManagerBase;
import base.BasePresenter;
import manager.BaseManager;
import app.message.MessageContent;

public final class DevicePresenterCallback extends BasePresenter implements DeviceManagerBase.MessageListener {
    @Override
    public final BaseManager getManager() {
        return CloudClient.getInstance();
    }

    @Override
    public final void onMessageStarted(int what) {

    }

    @Override
    public final void onMessageHandled(Message msg, MessageContent result) {

    }

    @Override
    public final void onMessageResult(int what, int arg1) {

    }
}
