package video;

/**
 * A time as the SDK's search requests carry it (buffer.BufferHolder's start and end): year,
 * month (1-12), day, hour, minute and second.
 */
public final class SearchTime {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
}
