package alarmdata;

import java.util.ArrayList;
import java.util.List;

/** The alarm messages of one day, as app.alarm2.AlarmMessageHandler collects them. */
public final class AlarmDayGroup {
    public List<AlarmItem> items = new ArrayList<>();
}
