package sdk;

/**
 * A device as the XM SDK's LAN search reports it: serial number, name, model and an extra text
 * as zero-padded UTF-8, and the IPv4 address.
 */
public final class DeviceNetInfo {
    public byte[] sn = new byte[64];
    public byte[] name = new byte[64];
    public byte[] model = new byte[64];
    public byte[] extra = new byte[64];
    public Address address = new Address();

    /** An IPv4 address, most significant byte first. */
    public static final class Address {
        public byte[] bytes = new byte[4];
    }
}
