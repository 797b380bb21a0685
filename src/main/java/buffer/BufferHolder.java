package buffer;

import video.VideoSize;

/**
 * Holds a fixed 100-byte array and two VideoSize objects, created once per holder.
 */
public final class BufferHolder {
    public final byte[] data = new byte[100];
    public final VideoSize left = new VideoSize();
    public final VideoSize right = new VideoSize();
}
