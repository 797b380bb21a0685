/*
 * Runs legacy Bluetooth LE scanning and forwards each result as an Event to the base scanner's
 * listener. The Holder class gives one shared instance, created the first time Holder is used.
 * start registers the scan callback after the base start, and stop unregisters it before the base
 * stop. destroy unregisters it while catching and logging any error.
 */
package ble.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import androidx.activity.p_2;

import app.listener.ProgressListener;
import app.network.NetworkChecker;
import ble.base.BaseScanner;
import ble.search.Event;
import ble.search.ScanConfig;

public final class BleScanner extends BaseScanner {

    public BleScanner() {
            super(3);
            this.adapter = NetworkChecker.getBluetoothAdapter();
        }

    public static final class Holder {
        public static final BleScanner instance = new BleScanner();
    }

    public final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            Event event = new Event(device, rssi, scanRecord);
            // The listener is read into a local once, so a listener cleared between the null check
            // and the call is never dereferenced.
            ProgressListener listener = BleScanner.this.listener;
            if (listener != null) listener.onEvent(event);
        }
    };

    @Override
    @TargetApi(18)
    public final void stop() {
        if (adapter != null) {((BluetoothAdapter) adapter).stopLeScan(scanCallback);}
        super.stop();
    }

    @Override
    @TargetApi(18)
    public final void start(ScanConfig.ScanCallback callback) {
        super.start(callback);
        if (adapter != null) {((BluetoothAdapter) adapter).startLeScan(scanCallback);}
    }

    @Override
    @TargetApi(18)
    public final void destroy() {
        try {((BluetoothAdapter) adapter).stopLeScan(scanCallback);} catch (Exception e) {p_2.logCaught(e);}
        super.destroy();
    }
}
