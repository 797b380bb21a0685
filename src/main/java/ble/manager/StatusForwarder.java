/*
 * Passes every status value to the callback's onTimeout; with a TimeoutCallback, that becomes
 * onDisconnected whatever the status.
 */
package ble.manager;

import ble.callback.BleCallback;
import ble.gatt.StatusListener;

public final class StatusForwarder implements StatusListener {
    public final BleCallback callback;

    public StatusForwarder(TimeoutCallback timeoutCallback) {
        this.callback = timeoutCallback;
    }

    @Override
    public final void onStatus(int status) {
        if (this.callback != null)
            this.callback.onTimeout(status);
    }
}
