/*
 * Each click switches the talk mode. It flips the item's right value between 0 and 1, relabels the
 * talk button for the new mode, then asks the presenter to stop talk on the selected window.
 */
package device.preview.ui;

import android.view.View;

import com.valvitra.xm_sdk.ui.device.preview.view.DevMonitorActivity;
import com.xm.ui.widget.ListSelectItem;
import com.xm.ui.widget.RippleButton;
import presenter.DevMonitorPresenter;

public final class DevMonitorSpeakClickListener implements View.OnClickListener {
    public final DevMonitorActivity activity;

    public final ListSelectItem item;
    public final RippleButton button;

    public DevMonitorSpeakClickListener(DevMonitorActivity activity, ListSelectItem item, RippleButton button) {
        this.activity = activity;
        this.item = item;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // A value of 0 becomes 1 and any other value becomes 0, so 1 turns into 0.
        item.setRightImage(item.getRightValue()  == 0 ? 1 : 0);
        // This reads the value just set: 1 labels the button "tap to start two-way talk" and 0
        // labels it "long-press to start one-way talk", which matches how DevMonitorTouchListener
        // acts on these values.
        button.setTabText(item.getRightValue() == 1 ? "单击开启双向对讲" : "长按开始单向对讲");
        int flag = DevMonitorActivity.flag;
        ((DevMonitorPresenter) activity.presenter).stopTalk(activity.winLayout.getSelectedId());
    }
}
