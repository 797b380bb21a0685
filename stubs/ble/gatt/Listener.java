/*
 * Replacement for a class of the Bluetooth LE library of which the project holds a partial copy
 * (ble/, ble2/; no registry serves the library). Own code written from its callers in this
 * project, with only the members they use; it does the real work on Android's Bluetooth API.
 * The README names it.
 */
package ble.gatt;

/**
 * The answer to a connect: its code (0 when connected) and the data that came with it.
 */
public interface Listener<T> {
    void onConnectFailed(int code, T data);
}
