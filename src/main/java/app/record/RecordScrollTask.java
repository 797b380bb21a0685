/*
 * Posted to the main looper by RecordTouchListener after a touch on the record time axis ends. It
 * scrolls the axis to the presenter's selected minute and second, and sets autoScrolled under
 * scrollLock so the next release does not recompute the selection. It then seeks the record player
 * to that second of the selected day.
 */
package app.record;

import com.lib.FunSDK;
import com.valvitra.xm_sdk.ui.device.record.view.DevRecordActivity;

import java.util.Calendar;

import recordui.RecordPresenter;

public final class RecordScrollTask implements java.lang.Runnable {
	private final DevRecordActivity activity;
	public RecordScrollTask(DevRecordActivity activity) { this.activity = activity; }

	@Override
	public void run() {
		activity.prepareSeek();
		RecordPresenter presenter = activity.presenter;
		// Normalizes overflowing seconds. Example: minute 10 and second 75 give 675 s, which
		// becomes second 15 of minute 11.
		int _seconds = presenter.selectedMinute * 60 + presenter.selectedSecond;
		presenter.selectedSecond = _seconds % 60;
		int _minute = _seconds / 60;
		// Example with minutesPerItem 10, itemWidth 300 and timeScale 1 at 11:15: item 1 with an
		// offset of −(0.25 + 1) × 300 / 10 = −37 px.
		activity.layoutManager.scrollToPositionWithOffset(
				_minute / presenter.minutesPerItem,
				(int) ((presenter.selectedSecond / 60f + _minute % presenter.minutesPerItem)
				* (activity.itemWidth / presenter.timeScale)
				/ presenter.minutesPerItem) * -1);
		// Held under the same lock the touch listener uses to read and clear this flag.
		synchronized(activity.scrollLock) {
			activity.autoScrolled = true;
		}
		RecordPresenter current = activity.presenter;
		// The date at midnight plus the seconds of day gives the absolute seek time. Calendar
		// months start at 0, hence the +1.
		int selectTime = FunSDK.ToTimeType(new int[]{
				current.calendar.get(Calendar.YEAR),
				current.calendar.get(Calendar.MONTH) + 1,
				current.calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0}) + _seconds;
		current.recordPlayer.seekToTime(_seconds, selectTime);
	}
}
