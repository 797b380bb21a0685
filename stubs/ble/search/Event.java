/*
 * Replacement for a class of the Bluetooth LE library of which the project holds a partial copy
 * (ble/, ble2/; no registry serves the library). Own code written from its callers in this
 * project, with only the members they use; it does the real work on Android's Bluetooth API.
 * The README names it.
 */
package ble.search;

import android.bluetooth.BluetoothDevice;

/**
 * One advertisement seen by a scan: the device, its signal strength and the raw scan record.
 */
public final class Event {
    public final BluetoothDevice device;
    public final int rssi;
    public final byte[] scanRecord;

    public Event(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }
}
