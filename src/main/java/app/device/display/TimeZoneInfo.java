/*
 * Supplies the default time zone as text: its id, then a pgla.a separator, then the raw offset in
 * whole hours.
 */
package app.device.display;

import androidx.activity.m_2;

import com.volcengine.mobsecBiz.matrix.pgla;

import java.util.TimeZone;

final class TimeZoneInfo extends InfoProviders.Provider {
    public TimeZoneInfo() {
    }

    @Override
    public final Object provide(long id, String key, Object extra) {
        int offsetHours = 0;
        String zoneId = null;
        try {
            TimeZone zone = TimeZone.getDefault();
            zoneId = zone.getID();
            // The raw offset excludes daylight saving, and integer division truncates. For
            // example, 19800000 ms becomes 330000, then 5500, then 5 hours.
            offsetHours = (zone.getRawOffset() / 60) / 60 / 1000;
        } catch (Throwable ignored) {
        }

        // If the lookup above threw, zoneId is still null and the offset is still 0, and both are
        // passed on as they are.
        return m_2.startQuery(zoneId).append((String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", new byte[]{101})).append(offsetHours).toString();
    }
}
