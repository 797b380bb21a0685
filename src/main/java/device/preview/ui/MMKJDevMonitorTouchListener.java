/*
 * Turns touches on the talk button into talk calls for the selected window. With right value 1,
 * presses toggle two-way talk: a press while talking stops it, and any other press starts it. With
 * right value 0, it is hold-to-talk: a press starts one-way talk, and a release or cancel stops
 * it.
 */
package device.preview.ui;

import android.view.MotionEvent;
import android.view.View;

import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;
import com.xm.ui.widget.ListSelectItem;
import com.xm.ui.widget.RippleButton;

public final class MMKJDevMonitorTouchListener implements View.OnTouchListener {
    public final MMKJ_DevMonitorActivity activity;

    public final ListSelectItem item;
    public final RippleButton button;

    public MMKJDevMonitorTouchListener(MMKJ_DevMonitorActivity activity, ListSelectItem item, RippleButton button) {
        this.activity = activity;
        this.item = item;
        this.button = button;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (item.getRightValue() == 1) {
                    if (activity.presenter.isTalking(activity.winLayout.getSelectedId())) {
                        activity.presenter.stopTalk(activity.winLayout.getSelectedId());
                        // After two-way talk stops, the button is set back to accept gestures and
                        // its ripple is reset, ready for the next press.
                        button.gestureEnabled = true;
                        button.resetRipple();
                    } else {
                        activity.presenter.startDoubleTalk(activity.winLayout.getSelectedId());
                        // Release does nothing in this mode, so two-way talk keeps running until
                        // the next press.
                        button.setUpGestureEnable(false);
                    }
                } else {
                    activity.presenter.startSingleTalk(activity.winLayout.getSelectedId());
                    button.setUpGestureEnable(true);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            // Cancel ends one-way talk just as up does, so a press interrupted by the system
            // cannot leave talk open.
            case MotionEvent.ACTION_CANCEL: {
                if (item.getRightValue() == 0) {
                    activity.presenter.stopSingleTalk(activity.winLayout.getSelectedId());
                }
                break;
            }
        }
        // Consuming the down event is what lets the matching up or cancel reach this listener.
        return true;
    }
}
