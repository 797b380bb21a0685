package app.monitor2;

import android.graphics.Rect;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.valvitra.neteye_ds.R;
import com.xm.activity.device.monitor.view.XMMonitorActivity;
import com.xm.ui.widget.BubbleSeekBar;

import app.view.marker.LabelMarkerView;
import app.view.marker.MarkerWindow;

/** 进度条气泡的布局监听：首次布局时把气泡窗口加到进度条上方 */
public final class MonitorBubbleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final XMMonitorActivity activity;
    public MonitorBubbleLayoutListener(XMMonitorActivity activity) { this.activity = activity; }

    @Override
    public void onGlobalLayout() {
        XMMonitorActivity _ctx = this.activity;
        int _bgColor = ((XMMonitorActivity) _ctx).getResources().getColor(R.color.transparent);
        BubbleSeekBar _seekBar = ((XMMonitorActivity) _ctx).seekBar_.getSeekBar();
        MarkerWindow _bubble = _seekBar.bubbleHelper;
        // Forced to 0, so the bubble is always placed above the seek bar.
        _bubble.gravityOffset = 0;
        Rect _bounds = _seekBar.thumb.getBounds();
        if (!_bubble.showing)
        {
            IBinder token = _seekBar.getWindowToken();
            // A window token exists only once the seek bar is attached, and a zero width would
            // measure nothing. Otherwise it retries on the next layout.
            if((token != null) && (_bubble.point.x > 0))
            {
                WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
                localLayoutParams.width = -2;
                localLayoutParams.height = -1;
                localLayoutParams.format = -3;
                int i = localLayoutParams.flags;
                // 0x8 and 0x10 make the bubble neither focusable nor touchable, so touches reach
                // the seek bar. 0x200 lets it extend past the screen edges.
                localLayoutParams.flags = (i & ~0x68218 | 0x8000 | 0x8 | 0x10 | 0x200);
                // 1000 is an application panel sub-window, which needs the seek bar's token.
                localLayoutParams.type = 1000;
                localLayoutParams.token = token;
                localLayoutParams.softInputMode = 3;
                localLayoutParams.gravity = 8388659;

                // Width is exact, and height is at most the point's y.
                int j = View.MeasureSpec.makeMeasureSpec(_bubble.point.x, 1073741824);
                int k = View.MeasureSpec.makeMeasureSpec(_bubble.point.y, -2147483648);
                _bubble.marker.measure(j, k);
                int m = _bubble.marker.getMeasuredHeight();
                _seekBar.getLocationInWindow(_bubble.location);
                localLayoutParams.x = 0;
                if (_bubble.gravityOffset == 0) {
                    // Sits directly above the seek bar, using the measured marker height.
                    localLayoutParams.y = (_bubble.location[1] - m);
                }
                else if (_bubble.gravityOffset == 1) {
                    localLayoutParams.y = (_bubble.location[1] + _seekBar.getHeight());
                }
                localLayoutParams.width = -1;
                localLayoutParams.height = m;
                _bubble.showing = true;
                i = _bounds.centerX();
                j = _bubble.marker.getSubViewWidth();
                if ((i + _bubble.location[0] - j / 2 >= 0)) {
                    _bubble.marker.setFloatOffset(i + _bubble.location[0]);
                }
                LabelMarkerView localLabelMarkerView = _bubble.marker;
                _bubble.windowManager.addView(localLabelMarkerView, localLayoutParams);
            }
            if ((_bubble.marker instanceof LabelMarkerView)) {
                _bubble.marker.setBackgroundColor(_bgColor);
            }
        }
        _bubble.marker.getMarker();
    }
}
