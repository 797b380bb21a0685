package config;

/**
 * A device's "System.ManageShutDown" config as its JSON reply gives it (app.device2.DeviceConfigHandler reads
 * the reply into it).
 */
public final class ShutDownConfig {
}
