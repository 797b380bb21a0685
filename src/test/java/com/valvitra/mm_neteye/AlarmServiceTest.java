package com.valvitra.mm_neteye;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older alarm service: each start sets the next wake-up five minutes on, one alarm at a time,
 * which starts the service again.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

    @Test
    public void eachStartSetsOneWakeUpFiveMinutesOn() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        AlarmService service = Robolectric.buildService(AlarmService.class).create().get();

        long before = System.currentTimeMillis();
        service.onStartCommand(new Intent(context, AlarmService.class), 0, 1);
        service.onStartCommand(new Intent(context, AlarmService.class), 0, 2);

        ShadowAlarmManager shadow = shadowOf(alarms);
        assertEquals(1, shadow.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadow.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.triggerAtTime >= before + 5 * 60 * 1000
                && alarm.triggerAtTime <= System.currentTimeMillis() + 5 * 60 * 1000);
        ShadowPendingIntent wakeUp = shadowOf(alarm.operation);
        assertTrue(wakeUp.isServiceIntent());
        Intent again = wakeUp.getSavedIntent();
        assertEquals(AlarmService.class.getName(), again.getComponent().getClassName());
        assertEquals(AlarmService.ACTION_ALARM, again.getAction());
    }
}
