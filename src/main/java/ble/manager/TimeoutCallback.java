/*
 * Wraps another callback and turns any onTimeout, whatever its code, into onDisconnected on the
 * wrapped one; a null wrapped callback is ignored.
 */
package ble.manager;

import app.player.PlayerCallbacks;
import ble.callback.BleCallback;

public final class TimeoutCallback extends BleCallback {

    public final BleCallback callback;

    public TimeoutCallback(PlayerCallbacks callback) {
        super(6);
        this.callback = callback;
    }

    @Override
    public final void onTimeout(int code) {
        if (this.callback != null)
            this.callback.onDisconnected();
    }
}
