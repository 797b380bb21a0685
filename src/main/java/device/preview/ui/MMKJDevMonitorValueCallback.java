/*
 * Applies a spinner choice. It expands the item's extra area, shows the chosen label, and passes
 * the selected window id with the option's Integer value to the presenter. The position argument
 * is ignored.
 */
package device.preview.ui;

import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;
import com.xm.ui.widget.ListSelectItem;
import spinner.ExtraSpinnerAdapter;

public final class MMKJDevMonitorValueCallback implements ExtraSpinnerAdapter.ExtraSpinnerItemListener<Integer> {
    public final MMKJ_DevMonitorActivity activity;
    public final ListSelectItem item;

    public MMKJDevMonitorValueCallback(MMKJ_DevMonitorActivity activity, ListSelectItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onItemSelected(int position, Integer data, String text) {
        item.setExtraExpanded(true);
        item.setRightText(text);
        activity.presenter.onOptionSelected(activity.winLayout.getSelectedId(), data);
    }
}
