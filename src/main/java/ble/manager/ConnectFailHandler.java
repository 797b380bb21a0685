/*
 * Handles a connection result for one address. It logs the code, stores the returned
 * GattServiceList on the manager and passes the code to the callback's onWindowChanged. It then
 * asks the manager's client to connect to the same address again, with a ResponseLogger that only
 * logs the outcome.
 */
package ble.manager;

import com.lib.FunSDK;

import app.player.PlayerCallbacks;
import ble.callback.BleCallback;
import ble.gatt.ResponseListener;
import ble2.GattServiceList;

public final class ConnectFailHandler implements ResponseListener {

    public final BleCallback callback;

    public final String address;

    public final BleManager manager;

    public ConnectFailHandler(BleManager manager, PlayerCallbacks callback, String address) {
        this.manager = manager;
        this.callback = callback;
        this.address = address;
    }

    @Override
    public final void onConnectFailed(int code, GattServiceList data) {
        FunSDK.Log("BleManager->connect ble failed:" + code);
        this.manager.connection = data;
        if (this.callback != null)
            this.callback.onWindowChanged(code);
        this.manager.client.connect(this.address, new ResponseLogger());
    }
}
