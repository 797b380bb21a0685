package alarmdata;

/** One alarm message of a device (an entry of an AlarmDayGroup). */
public final class AlarmItem {
}
