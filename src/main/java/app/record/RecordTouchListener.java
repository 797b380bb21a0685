/*
 * Touch handler for the record time axis. DOWN and MOVE clear autoScrolled. UP and CANCEL work out
 * which minute the axis start sits on and snap it to the nearest minute marked true in
 * DeviceManager's recordMinuteMap. They then post RecordScrollTask. It returns false, so the axis
 * still receives every event.
 */
package app.record;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.valvitra.xm_sdk.ui.device.record.view.DevRecordActivity;

import java.util.TreeMap;

import app.device.DeviceManager;
import recordui.RecordPresenter;

/** 录像时间轴的触摸监听：松手后把选中时间对齐到最近有录像的分钟，再跳转播放 */
public final class RecordTouchListener implements android.view.View.OnTouchListener {
	private final DevRecordActivity activity;
	public RecordTouchListener(DevRecordActivity activity) { this.activity = activity; }

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int eventAction = event.getAction();
		switch (eventAction) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			synchronized(activity.scrollLock) {
				activity.autoScrolled = false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			boolean _autoScrolled;
			synchronized(activity.scrollLock) {
				_autoScrolled = activity.autoScrolled;
			}
			// A true flag means RecordScrollTask placed the axis and the user has not dragged
			// since, so the current selection is kept.
			if(!_autoScrolled) {
				int _firstPosition = activity.layoutManager.findFirstVisibleItemPosition();
				RecordPresenter presenter = activity.presenter;
				// Example: first child left −60 with timeScale 1, minutesPerItem 10 and itemWidth
				// 300 gives 60 × 10 × 60 / 300 = 120 s. With first position 3 that is minute 2 +
				// 30 = 32.
				int _offsetSeconds = activity.timeAxisView.getChildAt(0).getLeft() * -1 * presenter.timeScale
						* presenter.minutesPerItem * 60 / activity.itemWidth;
				int _totalMinute = _offsetSeconds / 60 + _firstPosition * presenter.minutesPerItem;
				int _fitted = -1;
				DeviceManager _deviceManager = DeviceManager.getInstance();
				// A missing map is replaced with an empty one; the search then finds nothing and
				// _fitted stays −1.
				if(_deviceManager.recordMinuteMap == null) {
					_deviceManager.recordMinuteMap = new TreeMap<>();
				}
				TreeMap<Integer, Boolean> _cap = _deviceManager.recordMinuteMap;
				if(_cap != null) {
					if(_cap.containsKey(_totalMinute)
							&& Boolean.TRUE.equals(_cap.get(_totalMinute))) {
						_fitted = _totalMinute;
					} else {
						boolean _hasRight = false;
						boolean _hasLeft = false;
						int _right = _totalMinute + 1;
						int _left = _totalMinute - 1;
						// The rightward search stops at the map's size, so it treats keys as
						// minutes counted from 0.
						for(; _right < _cap.size(); _right++) {
							if(Boolean.TRUE.equals(_cap.get(_right))) {
								_hasRight = true;
								break;
							}
						}
						for(; _left >= 0; _left--) {
							if(Boolean.TRUE.equals(_cap.get(_left))) {
								_hasLeft = true;
								break;
							}
						}
						if(_hasLeft && _hasRight) {
							// Ties go left. Example: total 32 with right 34 and left 30 gives 2 <
							// 2, which is false, so the result is 30.
							_fitted = (_right - _totalMinute) < (_totalMinute - _left)
									? _right : _left;
						} else if(_hasRight) {
							_fitted = _right;
						} else if(_hasLeft) {
							_fitted = _left;
						}
					}
				}
				if(_fitted >= 0) {
					presenter.selectedMinute = _fitted;
					presenter.selectedSecond = 0;
				}
				// Seconds from the drag survive only with no snap or an exact hit; a snap to
				// another minute keeps second 0.
				if(_fitted < 0 || _fitted == _totalMinute) {
					activity.presenter.selectedSecond = _offsetSeconds % 60;
				}
			}
			// Posted even when autoScrolled was true, so the same selection is scrolled to and
			// sought again.
			new Handler(Looper.getMainLooper()).post(new RecordScrollTask(activity));
			break;
		}
		}
		return false;
	}
}
