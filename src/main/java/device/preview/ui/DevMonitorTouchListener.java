/*
 * Turns touches on the talk button into talk calls for the selected window, in two modes chosen by
 * the item's right value. With 1, each press toggles two-way talk: a press while talking stops it,
 * and any other press starts it. With 0, talk lasts only while the finger is down: a press starts
 * one-way talk, and a release or cancel stops it.
 */
package device.preview.ui;

import android.view.MotionEvent;
import android.view.View;

import com.valvitra.xm_sdk.ui.device.preview.view.DevMonitorActivity;
import com.xm.ui.widget.ListSelectItem;
import com.xm.ui.widget.RippleButton;
import presenter.DevMonitorPresenter;

public final class DevMonitorTouchListener implements View.OnTouchListener {
    public final DevMonitorActivity activity;

    public final ListSelectItem item;
    public final RippleButton button;

    public DevMonitorTouchListener(DevMonitorActivity activity, ListSelectItem item, RippleButton button) {
        this.activity = activity;
        this.item = item;
        this.button = button;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The action codes are MotionEvent constants: 0 is down, 1 is up and 3 is cancel. Moves
        // and all other actions do nothing here but are still consumed.
        switch (event.getAction()) {
            case 0: {
                if (item.getRightValue() == 1) {
                    int flag = DevMonitorActivity.flag;
                    if (((DevMonitorPresenter) activity.presenter).isTalking(activity.winLayout.getSelectedId())) {
                        ((DevMonitorPresenter) activity.presenter).stopTalk(activity.winLayout.getSelectedId());
                        button.o = true;
                        button.a();
                    } else {
                        ((DevMonitorPresenter) activity.presenter).startDoubleTalk(activity.winLayout.getSelectedId());
                        // The up case below acts only on value 0, so two-way talk keeps running
                        // after the finger lifts, until the next press.
                        button.setUpGestureEnable(false);
                    }
                } else {
                    int flag = DevMonitorActivity.flag;
                    ((DevMonitorPresenter) activity.presenter).startSingleTalk(activity.winLayout.getSelectedId());
                    // One-way talk ends in the up/cancel case below, so it lasts exactly as long
                    // as the press.
                    button.setUpGestureEnable(true);
                }
                break;
            }
            case 1:
            // Cancel is handled like up, so a gesture taken away from the button still ends
            // one-way talk.
            case 3: {
                if (item.getRightValue() == 0) {
                    int flag = DevMonitorActivity.flag;
                    ((DevMonitorPresenter) activity.presenter).stopSingleTalk(activity.winLayout.getSelectedId());
                }
                break;
            }
        }
        // Returning true consumes every event, including the down, so this listener goes on to
        // receive the up or cancel that stops one-way talk.
        return true;
    }
}
