package consumer;

/**
 * A device's "Consumer.NotifyLight" config as its JSON reply gives it
 * (app.device2.DeviceConfigHandler reads the reply into it).
 */
public final class NotifyLightConfig {
}
