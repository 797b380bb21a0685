package buffer;

import video.SearchTime;

/**
 * Holds a fixed 100-byte array and two SearchTime objects (the start and end times), created once per holder.
 */
public final class BufferHolder {
    public final byte[] data = new byte[100];
    public final SearchTime startTime = new SearchTime();
    public final SearchTime endTime = new SearchTime();
}
