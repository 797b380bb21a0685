package recordui;

import android.os.Message;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.cloud.CloudDirectory;
import com.valvitra.xm_sdk.ui.device.record.view.DevRecordActivity;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TreeMap;

import app.device.DeviceManager;
import app.message.MessageContent;
import app.message.MessageListener;
import base.BasePresenter;
import manager.BaseManager;

/**
 * The playback screen's presenter: finds the recordings of channel chnId on one day (calendar) and
 * marks each minute that has one in DeviceManager.recordMinuteMap; the time axis shows
 * minutesPerItem minutes an item, and a seek plays from the selected minute and second.
 */
public final class RecordPresenter extends BasePresenter implements MessageListener {
    public static final int MSG_FIND_RECORDS = 5143;
    public static final int MSG_PLAY_RECORD = 5144;

    public final DevRecordActivity view;
    public final int handle;
    public final Calendar calendar = Calendar.getInstance();
    public int chnId;
    /** 2: the recordings in the XM cloud (cloud playback, from the cloud storage page); else the device's. */
    public int recordType;
    public int minutesPerItem = 10;
    public int timeScale = 1;
    public int selectedMinute;
    public int selectedSecond;
    public int recordCount;
    public RecordPlayer recordPlayer;

    public RecordPresenter(DevRecordActivity view) {
        this.view = view;
        this.handle = FunSDK.a(0, this);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    @Override
    public BaseManager getManager() {
        return null;
    }

    /** Asks the device (or the cloud) for the day's recordings; the minutes found come to onMessage. */
    public void searchRecords() {
        DeviceManager.getInstance().recordMinuteMap = new TreeMap<>();
        if (recordType == 2) {
            CloudDirectory.SearchMediaByTime(handle, devId, chnId, "Main", dayStart(), dayStart() + 24 * 3600, 0);
            return;
        }
        FunSDK.DevFindFileByTime(handle, devId, chnId, dayStart(), dayStart() + 24 * 3600, 0);
    }

    /** The day's start as the SDK's time (seconds). */
    public int dayStart() {
        return FunSDK.ToTimeType(new int[] {calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0});
    }

    @Override
    public void onMessage(Message msg, MessageContent content) {
        if (msg.what == MSG_FIND_RECORDS || msg.what == CloudDirectory.MSG_SEARCH_BY_TIME) {
            recordCount = msg.arg1 < 0 ? 0 : markRecords(content != null ? content.pData : null);
            view.onSearchResult(msg.arg1, recordCount);
        } else if (msg.what == MSG_PLAY_RECORD) {
            view.onPlayResult(msg.arg1);
        }
    }

    /**
     * Marks the minutes of each recording ({"start", "end"}: seconds of the SDK's time) in the
     * map; returns the number of recordings.
     */
    public int markRecords(byte[] data) {
        TreeMap<Integer, Boolean> minutes = DeviceManager.getInstance().recordMinuteMap;
        JSONArray records;
        try {
            records = data != null ? JSON.parseArray(new String(data, StandardCharsets.UTF_8)) : null;
        } catch (JSONException e) {
            records = null;
        }
        if (records == null) {
            return 0;
        }
        int start = dayStart();
        for (int i = 0; i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            int from = Math.max(0, (record.getIntValue("start") - start) / 60);
            int to = Math.min(24 * 60 - 1, (record.getIntValue("end") - start) / 60);
            for (int minute = from; minute <= to; minute++) {
                minutes.put(minute, true);
            }
        }
        return records.size();
    }

    /** Plays the channel's recording from a time of the day into the screen's play area. */
    public final class RecordPlayer {
        public final ViewGroup window;
        public int playHandle;

        public RecordPlayer(ViewGroup window) {
            this.window = window;
        }

        public void seekToTime(int seconds, int time) {
            stop();
            playHandle = FunSDK.MediaNetRecordPlayByTime(handle, devId, chnId, time,
                    dayStart() + 24 * 3600, window, seconds);
        }

        public void stop() {
            if (playHandle != 0) {
                FunSDK.MediaStop(playHandle);
                playHandle = 0;
            }
        }
    }
}
