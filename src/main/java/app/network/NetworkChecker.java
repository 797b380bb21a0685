package app.network;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;

/**
 * The phone's Bluetooth: its adapter, and whether it can scan for Bluetooth LE devices.
 */
public final class NetworkChecker {

    /** The phone's Bluetooth adapter; null on a phone without Bluetooth. */
    public static BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** True when the phone has Bluetooth LE and an adapter to scan with. */
    public static boolean isSupported() {
        return getBluetoothAdapter() != null
                && Utils.getApp().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
