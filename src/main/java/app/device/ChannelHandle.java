package app.device;

/**
 * A device's channel record, renewed by each state reply (message 5009) of the device manager.
 */
public final class ChannelHandle {
}
