package com.valvitra.xm_sdk.ui.device.alarm.view;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

import alarmdata.AlarmDayGroup;
import alarmdata.AlarmItem;
import app.alarm2.AlarmMessageHandler;
import app.message.MessageContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A device's alarm messages: a week of days searched one at a time, the latest first, until 20
 * messages are found; a day without messages is skipped, another error ends the search there.
 */
@RunWith(RobolectricTestRunner.class)
public class DevAlarmMsgActivityTest {

    private DevAlarmMsgActivity activity;
    private AlarmMessageHandler handler;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Message reply(int arg1) {
        Message msg = Message.obtain();
        msg.what = 6003;
        msg.arg1 = arg1;
        return msg;
    }

    private String state() {
        return ((TextView) activity.findViewById(R.id.tv_alarm_msg_state)).getText().toString();
    }

    @Before
    public void setUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevAlarmMsgActivity.class);
        intent.putExtra("devId", "ALARMMSG01");
        activity = Robolectric.buildActivity(DevAlarmMsgActivity.class, intent).setup().get();
        handler = activity.controller.handler;
    }

    @Test
    public void theScreensStartSearchesTheWeekAndThePushServersErrorEndsIt() {
        // The screen's start queued the seven days and asked for the latest; the push server
        // can't be reached, so its error ends the search there, with nothing found.
        idle();
        assertEquals(7, handler.pendingQueries.size());
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals(activity.getString(R.string.alarm_msg_none), state());
    }

    @Test
    public void aDayWithoutMessagesIsSkippedButAnotherErrorStopsAtThatDay() {
        idle();
        activity.stateText.setText("");
        activity.controller.searchDays(Calendar.getInstance(), 3);
        // The first day has no messages: it is dropped and the next day asked for at once.
        handler.onMessage(reply(-222400), new MessageContent());
        assertEquals(2, handler.pendingQueries.size());
        assertEquals("", state());
        // Any other error ends the search with nothing found; the failed day stays queued.
        handler.onMessage(reply(-99993), new MessageContent());
        assertEquals(2, handler.pendingQueries.size());
        assertEquals(activity.getString(R.string.alarm_msg_none), state());
    }

    @Test
    public void theMessagesOfTheDaySearchedAreShown() {
        idle();
        activity.controller.searchDays(Calendar.getInstance(), 1);
        handler.onMessage(reply(5), new MessageContent());
        assertEquals(5, activity.controller.alarmItems.size());
        assertEquals(activity.getString(R.string.alarm_msg_count, 5), state());
    }

    @Test
    public void twentyMessagesEndTheSearchWithDaysLeft() {
        idle();
        activity.controller.searchDays(Calendar.getInstance(), 3);
        ArrayList<AlarmDayGroup> groups = new ArrayList<>();
        for (int size : new int[] {8, 12}) {
            AlarmDayGroup group = new AlarmDayGroup();
            for (int i = 0; i < size; i++) {
                group.items.add(new AlarmItem());
            }
            groups.add(group);
        }
        handler.alarmGroups = groups;
        handler.onMessage(reply(0), new MessageContent());
        // The answered day is done; the two left are not asked for.
        assertEquals(2, handler.pendingQueries.size());
        assertEquals(20, activity.controller.alarmItems.size());
        assertEquals(activity.getString(R.string.alarm_msg_count, 20), state());
    }

    @Test
    public void aDayWithoutMessagesAfterTwentyShowsTheTwenty() {
        idle();
        activity.stateText.setText("");
        activity.controller.searchDays(Calendar.getInstance(), 3);
        ArrayList<AlarmDayGroup> groups = new ArrayList<>();
        AlarmDayGroup group = new AlarmDayGroup();
        for (int i = 0; i < 20; i++) {
            group.items.add(new AlarmItem());
        }
        groups.add(group);
        handler.alarmGroups = groups;
        handler.onMessage(reply(-222400), new MessageContent());
        // The day is dropped, and with 20 messages the search ends: they are shown.
        assertEquals(2, handler.pendingQueries.size());
        assertEquals(activity.getString(R.string.alarm_msg_count, 20), state());
    }
}
