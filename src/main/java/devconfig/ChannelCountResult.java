package devconfig;

import java.io.Serializable;

/**
 * A device's channels: how many, and each one's name as zero-padded UTF-8.
 */
public final class ChannelCountResult implements Serializable {
    public int channelCount;
    public byte[][] data = new byte[0][];
}
