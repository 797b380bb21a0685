package model;

/**
 * An option of one device that DeviceManager.updateDeviceOption takes.
 */
public final class DeviceOption {
}
