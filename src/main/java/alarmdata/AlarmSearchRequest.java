package alarmdata;

import java.util.Calendar;

/** One queued alarm search of app.alarm2.AlarmMessageHandler: a device's alarms of a day. */
public final class AlarmSearchRequest {
    public final String deviceId;
    /** The day searched, from midnight up to this time. */
    public final Calendar date;
    public final int channel;

    public AlarmSearchRequest(String deviceId, Calendar date, int channel) {
        this.deviceId = deviceId;
        this.date = date;
        this.channel = channel;
    }
}
