package ble.callback;

/**
 * What the Bluetooth search reports to the screen: a device found, a connect result, a parsed
 * reply, a time-out and a disconnect. Each defaults to doing nothing.
 */
public abstract class BleCallback {
    /** The number of kinds of report. */
    public final int kinds;

    public BleCallback(int kinds) {
        this.kinds = kinds;
    }

    public void onDeviceInfo(model.FileInfo deviceInfo) {
    }

    public void onDisconnected() {
    }

    public void onItemChanged(model.Setting setting) {
    }

    public void onWindowChanged(int code) {
    }

    public void onTimeout(int code) {
    }
}
