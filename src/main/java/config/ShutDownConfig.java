package config;

/**
 * A device's "System.ManageShutDown" config as its JSON reply gives it (app.device2.DeviceConfigHandler reads
 * the reply into it). value is the shut-down option picked on the door lock settings page.
 */
public final class ShutDownConfig {
    public int value;
}
