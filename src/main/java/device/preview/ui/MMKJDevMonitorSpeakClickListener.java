/*
 * Switches between one-way and two-way talk on each click. It flips the item's right value,
 * relabels the talk button to match, then asks the presenter to stop talk on the selected window.
 */
package device.preview.ui;

import android.view.View;

import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;
import com.xm.ui.widget.ListSelectItem;
import com.xm.ui.widget.RippleButton;

public final class MMKJDevMonitorSpeakClickListener implements View.OnClickListener {
    public final MMKJ_DevMonitorActivity activity;

    public final ListSelectItem item;
    public final RippleButton button;

    public MMKJDevMonitorSpeakClickListener(MMKJ_DevMonitorActivity activity, ListSelectItem item, RippleButton button) {
        this.activity = activity;
        this.item = item;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // 0 becomes 1, and any other value becomes 0.
        item.setRightImage(item.getRightValue()  == 0 ? 1 : 0);
        // The label follows the new value: 1 asks for a tap to open two-way talk, and 0 asks for a
        // long press for one-way talk.
        button.setTabText(item.getRightValue() == 1 ? "单击开启双向对讲" : "长按开始单向对讲");
        activity.presenter.stopTalk(activity.winLayout.getSelectedId());
    }
}
