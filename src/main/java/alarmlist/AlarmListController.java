package alarmlist;

import android.app.Activity;

import com.valvitra.xm_sdk.ui.device.alarm.view.DevAlarmMsgActivity;

import java.util.ArrayList;
import java.util.Calendar;

import alarmdata.AlarmDayGroup;
import alarmdata.AlarmItem;
import alarmdata.AlarmSearchRequest;
import app.alarm2.AlarmMessageHandler;

/**
 * The alarm messages of DevAlarmMsgActivity's device: queues a search of each day through
 * app.alarm2.AlarmMessageHandler, which sends them one at a time, and keeps the messages found
 * in alarmItems.
 */
public final class AlarmListController {
    public final String deviceId;
    public final ArrayList<AlarmItem> alarmItems = new ArrayList<>();
    public final AlarmMessageHandler handler;

    public AlarmListController(DevAlarmMsgActivity activity, String deviceId) {
        this.deviceId = deviceId;
        this.handler = new AlarmMessageHandler(new AlarmCallbackImpl(this, activity));
    }

    /**
     * Searches the days days up to last, the latest first, until 20 messages are found; the
     * result reaches the screen through AlarmCallbackImpl.
     */
    public void searchDays(Calendar last, int days) {
        handler.pendingQueries.clear();
        handler.alarmGroups = null;
        for (int i = 0; i < days; i++) {
            Calendar day = (Calendar) last.clone();
            day.add(Calendar.DATE, -i);
            handler.pendingQueries.add(new AlarmSearchRequest(deviceId, day, 0));
        }
        handler.autoLoad = true;
        handler.searchAlarmByTime();
    }

    /** Told by AlarmMessageHandler: the groups found (null: none), and a delete's result. */
    public static final class AlarmCallbackImpl implements AlarmMessageHandler.AlarmCallback {
        public final AlarmListController controller;
        public final Activity activity;

        public AlarmCallbackImpl(AlarmListController controller, Activity activity) {
            this.controller = controller;
            this.activity = activity;
        }

        public void onSearchResult(ArrayList<AlarmDayGroup> groups) {
            controller.alarmItems.clear();
            if (groups != null) {
                for (AlarmDayGroup group : groups) {
                    if (group != null && group.items != null) {
                        controller.alarmItems.addAll(group.items);
                    }
                }
            }
            ((DevAlarmMsgActivity) activity).showAlarms(controller.alarmItems);
        }
    }
}
