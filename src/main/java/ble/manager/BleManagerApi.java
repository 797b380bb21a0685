package ble.manager;

/**
 * The type BleManager.getInstance hands out.
 */
public interface BleManagerApi {
}
