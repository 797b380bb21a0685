/*
 * Queries which days of a month have records and hands the gathered dates to a Callback. init
 * stores the device id and builds SearchParams, and it also fills handle, so it must run before
 * searchMonth. searchMonth sends one of three month queries chosen by searchType. onMessage merges
 * parsed dates from each reply into searchParams.map and then calls onResult; a negative arg1 goes
 * to onError instead.
 */
package app.playback;

import android.os.Message;

import app.alarm.AlarmDates;
import app.crypto.BinaryCodec;
import app.message.MessageContent;
import app.message.MessageListener;

import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.lib.cloud.CloudDirectory;

import java.util.Calendar;
import java.util.HashMap;

import manager.BaseManager;

import search.SearchParams;

/*
 * 按月查询有记录的日期
 */
public final class PlaybackCalendarPresenter extends BaseManager implements MessageListener {
	public int handle;
	public String deviceId;
	public SearchParams searchParams;
	/**
	 * The same map object as searchParams.map, so merged dates appear here. It builds up across
	 * months, and nothing in this class clears it.
	 */
	public HashMap<Object, Boolean> resultMap;
	public final Callback listener;

	public interface Callback{
		public void onResult(HashMap hm);
		public void onError(int msgId, int errorId);
	}

	public PlaybackCalendarPresenter(Callback _listener) {
		listener = _listener;
	}

	public final void init(String devId,String type) {
		deviceId = devId;
		Calendar.getInstance();
		searchParams = new SearchParams();
		searchParams.channel = "*";
		searchParams.type = type;
		searchParams.keyword = "";
		resultMap = searchParams.map;

		handle = FunSDK.a(handle, this);
	}

	public final void searchMonth(Calendar _calendar, int searchType) {
		if (_calendar == null) {
			return;
		}

		Calendar calendar = (Calendar) _calendar.clone();
		// Type 0 sends a device command carrying the JSON from searchParams, type 1 a cloud media
		// search and type 2 an alarm search. Types 1 and 2 also pass the calendar's date at
		// midnight, and any other value sends nothing. Calendar.MONTH is zero-based, so month
		// index 0 is stored as 1.
		if (searchType == 0) {
			synchronized (this) {
				searchParams.month = _calendar.get(Calendar.MONTH) + 1;
				searchParams.year = _calendar.get(Calendar.YEAR);
				FunSDK.DevCmdGeneral(handle, deviceId, 1446, "OPSCalendar", -1, 10000, searchParams.toJson().getBytes(), -1, 0);	
			}
		} else if (searchType == 1) {
			synchronized (searchParams) {
				searchParams.month = _calendar.get(Calendar.MONTH) + 1;
				searchParams.year = _calendar.get(Calendar.YEAR);
				CloudDirectory.SearchMediaByMoth(handle, deviceId, 0, "Main", FunSDK.ToTimeType(new int[] { _calendar.get(Calendar.YEAR), _calendar.get(Calendar.MONTH) + 1, _calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0 }), 0);
			}
		} else if (searchType == 2) {
			synchronized (searchParams) {
				searchParams.month = _calendar.get(Calendar.MONTH) + 1;
				searchParams.year = _calendar.get(Calendar.YEAR);
				MpsClient.SearchAlarmByMoth(handle, deviceId, 0, "Main", FunSDK.ToTimeType(new int[] { _calendar.get(Calendar.YEAR), _calendar.get(Calendar.MONTH) + 1, _calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0 }), 0);
			}
		}
	}

	@Override
	public final void onMessage(Message msg, MessageContent mc) {
		// A negative arg1 marks a failed request, identified by what, and nothing is merged.
		if (msg.arg1 < 0) {
			if (null != listener)
				listener.onError(msg.what, msg.arg1);

			return;
		}

		HashMap alarmDateHm;
		switch(msg.what) {
			case 5131:
			break;
			case 6014:
			case 6202:
				// pData is read as a UTF-8 string, and a null pData passes null on. A null result
				// leaves the map as it was, but onResult still fires with the whole accumulated
				// map.
				alarmDateHm = AlarmDates.getAlarmDates(mc.pData == null ? null : BinaryCodec.readUtf8String(mc.pData));
				if (alarmDateHm != null) {
					searchParams.map.putAll(alarmDateHm);
				}
				if (null != listener)
					listener.onResult(resultMap);

				break;
			case 6201:
				break;
			default:
		}
	}
}
