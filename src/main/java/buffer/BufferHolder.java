package buffer;

import video.VideoSize;

/**
 * Holds a fixed 100-byte array and two VideoSize objects (the start and end times), created once per holder.
 */
public final class BufferHolder {
    public final byte[] data = new byte[100];
    public final VideoSize startTime = new VideoSize();
    public final VideoSize endTime = new VideoSize();
}
