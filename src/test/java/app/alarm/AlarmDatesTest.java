package app.alarm;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The days of a month that have alarms, read from the push server's reply.
 */
public class AlarmDatesTest {

    @Test
    public void theDaysOfTheReplyAreMarked() {
        HashMap days = AlarmDates.getAlarmDates("{\"AlarmCenter\":{\"Body\":{\"Date\":"
                + "[{\"Time\":\"2026-12-01\"},{\"Time\":\"2026-12-15\"},{\"Time\":\"\"}]}}}");
        assertEquals(2, days.size());
        assertEquals(Boolean.TRUE, days.get("2026-12-01"));
        assertEquals(Boolean.TRUE, days.get("2026-12-15"));
    }

    @Test
    public void aReplyWithoutDaysGivesNoMap() {
        assertNull(AlarmDates.getAlarmDates(null));
        assertNull(AlarmDates.getAlarmDates("{\"AlarmCenter\":{\"Body\":{}}}"));
        assertNull(AlarmDates.getAlarmDates("{\"AlarmCenter\":{\"Body\":{\"Date\":\"2026-12-01\"}}}"));
        assertNull(AlarmDates.getAlarmDates("not json"));
        // Without a Body the month simply has no days.
        assertNull(AlarmDates.getAlarmDates("{\"AlarmCenter\":{}}"));
        assertTrue(AlarmDates.getAlarmDates("{\"AlarmCenter\":{\"Body\":{\"Date\":[]}}}").isEmpty());
    }
}
