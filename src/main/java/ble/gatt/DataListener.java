/*
 * Extends BleCallback with one method that receives data as bytes.
 */
package ble.gatt;

public interface DataListener extends BleCallback {
    void onDataReceived(byte[] data);
}
