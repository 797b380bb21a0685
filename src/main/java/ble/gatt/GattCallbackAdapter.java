/*
 * Adapts Android's BluetoothGattCallback to GattDelegate. Each override drops the BluetoothGatt
 * argument and forwards the other parameters to the delegate, on whichever thread the framework
 * calls it. For characteristic change, read and write, and for descriptor read, it also passes the
 * bytes that getValue() returns at that moment. Descriptor writes, MTU, RSSI, connection state and
 * service discovery forward only their status values.
 */
package ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import bluetooth.GattDelegate;

public final class GattCallbackAdapter extends BluetoothGattCallback {
    public final GattDelegate callback;

    public GattCallbackAdapter(GattDelegate callback) {
        this.callback = callback;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // The value is fetched when the callback runs, so the delegate sees whatever bytes the
        // characteristic holds at that point.
        byte[] data = characteristic.getValue();
        callback.onCharacteristicChanged(characteristic, data);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        byte[] data = characteristic.getValue();
        callback.onCharacteristicRead(characteristic, status, data);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Here, too, the bytes are whatever the characteristic holds when the write callback runs.
        byte[] data = characteristic.getValue();
        callback.onCharacteristicWrite(characteristic, status, data);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        callback.onConnectionStateChange(status, newState);
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        byte[] data = descriptor.getValue();
        callback.onDescriptorRead(descriptor, status, data);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        callback.onDescriptorWrite(descriptor, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        callback.onMtuChanged(mtu, status);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        callback.onReadRemoteRssi(rssi, status);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        callback.onServicesDiscovered(status);
    }
}
