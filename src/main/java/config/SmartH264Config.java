package config;

/**
 * A device's "AVEnc.SmartH264V2" config as its JSON reply gives it (app.device2.DeviceConfigHandler reads
 * the reply into it).
 */
public final class SmartH264Config {
}
