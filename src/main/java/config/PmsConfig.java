package config;

/**
 * A device's "NetWork.PMS" config as its JSON reply gives it (app.device2.DeviceConfigHandler reads
 * the reply into it).
 */
public final class PmsConfig {
}
