package config;

/**
 * The login of the device being watched: user name and password as zero-padded UTF-8.
 */
public final class DeviceSettings {
    public byte[] userName = new byte[32];
    public byte[] password = new byte[80];
}
