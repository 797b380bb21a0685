/*
 * Shows the zoom seek bar's marker bubble in its own window, placed just above the bar. The
 * listener runs on every global layout pass. The block only adds the window while the
 * MarkerWindow's showing flag is false, and after the add it sets the flag. The location array and
 * showing flag written here are read later by MonitorSeekBarListener to keep the bubble over the
 * thumb.
 */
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
        int _bgColor = this.activity.getResources().getColor(R.color.transparent);
        BubbleSeekBar _seekBar = this.activity.seekBar_.getSeekBar();
        MarkerWindow _bubble = _seekBar.bubbleHelper;
        // Forced to 0 so that the placement step below always puts the bubble above the bar.
        _bubble.gravityOffset = 0;
        Rect _bounds = _seekBar.thumb.getBounds();
        if (!_bubble.showing)
        {
            IBinder token = _seekBar.getWindowToken();
            // Before the bar is attached (no window token) or while point.x is not positive,
            // nothing is added and showing stays false, so a later layout pass tries again.
            if((token != null) && (_bubble.point.x > 0))
            {
                WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
                localLayoutParams.width = -2;
                localLayoutParams.height = -1;
                localLayoutParams.format = -3;
                int flags = localLayoutParams.flags;
                localLayoutParams.flags = (flags & ~0x68218 | 0x8000 | 0x8 | 0x10 | 0x200);
                localLayoutParams.type = 1000;
                localLayoutParams.token = token;
                localLayoutParams.softInputMode = 3;
                localLayoutParams.gravity = 8388659;

                // Width is exactly point.x and height at most point.y; only the resulting measured
                // height is used, for the window height and the y offset.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(_bubble.point.x, View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(_bubble.point.y, View.MeasureSpec.AT_MOST);
                _bubble.marker.measure(widthSpec, heightSpec);
                int markerHeight = _bubble.marker.getMeasuredHeight();
                _seekBar.getLocationInWindow(_bubble.location);
                localLayoutParams.x = 0;
                if (_bubble.gravityOffset == 0) {
                    // Example: bar top at window y 800 with a 120 px marker gives a window y of
                    // 680, so the bubble's bottom edge meets the bar.
                    localLayoutParams.y = (_bubble.location[1] - markerHeight);
                }
                else if (_bubble.gravityOffset == 1) {
                    localLayoutParams.y = (_bubble.location[1] + _seekBar.getHeight());
                }
                localLayoutParams.width = -1;
                localLayoutParams.height = markerHeight;
                // Once this is true, later layout passes skip the whole add block, so addView runs
                // once per MarkerWindow.
                _bubble.showing = true;
                int thumbX = _bounds.centerX();
                int markerWidth = _bubble.marker.getSubViewWidth();
                // Centers the bubble on the thumb only if its left edge stays at or right of 0.
                // Example: thumb center 40 plus bar x 20 gives 60; a 100 px marker gives 60 − 50 =
                // 10, so the offset is set to 60. A 140 px marker gives −10, so the offset is left
                // unchanged.
                if ((thumbX + _bubble.location[0] - markerWidth / 2 >= 0)) {
                    _bubble.marker.setFloatOffset(thumbX + _bubble.location[0]);
                }
                _bubble.windowManager.addView(_bubble.marker, localLayoutParams);
            }
            // Runs on every pass while showing is false, even when no window was added this time.
            if ((_bubble.marker instanceof LabelMarkerView)) {
                _bubble.marker.setBackgroundColor(_bgColor);
            }
        }
        // Called on every layout pass, including passes after the bubble is already showing.
        _bubble.marker.getMarker();
    }
}
