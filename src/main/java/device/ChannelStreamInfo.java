package device;

import java.io.Serializable;

import devconfig.ChannelCountResult;
import devinfo.DevInfoUser;

/**
 * One device's login record as the XM SDK takes it (packed by BinaryCodec, public fields in name
 * order): serial number, name, address, user and password as zero-padded UTF-8, and the device
 * type; and, kept with it, the device's channels once they are known.
 */
public final class ChannelStreamInfo implements Serializable {
    public byte[] serialNumber = new byte[64];
    public byte[] name = new byte[128];
    public byte[] ip = new byte[64];
    public byte[] userName = new byte[32];
    public byte[] password = new byte[80];
    public int deviceType;
    public ChannelCountResult countResult = new ChannelCountResult();
    /** The XM account's entry of a device that the account holds (none for a local device). */
    public DevInfoUser devInfoUser;

    public void setCountResult(ChannelCountResult countResult) {
        this.countResult = countResult;
    }
}
