/*
 * Replacement for a class of the Bluetooth LE library of which the project holds a partial copy
 * (ble/, ble2/; no registry serves the library). Own code written from its callers in this
 * project, with only the members they use; it does the real work on Android's Bluetooth API.
 * The README names it.
 */
package ble.gatt;

/**
 * The answer to a connect with the default options: its code (0 when connected) and its data.
 */
public interface ResponseListener2 {
    void onResponse2(int code, Object data);
}
