/*
 * When an option is picked in the extra spinner, shows its label on the list item and hands the
 * selected window id and the option's Integer value to the presenter. The position argument is not
 * used.
 */
package device.preview.ui;

import com.valvitra.xm_sdk.ui.device.preview.view.DevMonitorActivity;
import com.xm.ui.widget.ListSelectItem;
import presenter.DevMonitorPresenter;
import spinner.ExtraSpinnerAdapter;

public final class DevMonitorValueCallback implements ExtraSpinnerAdapter.ExtraSpinnerItemListener<Integer> {
    public final DevMonitorActivity activity;
    public final ListSelectItem item;

    public DevMonitorValueCallback(DevMonitorActivity activity, ListSelectItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onItemSelected(int position, Integer data, String text) {
        item.d(true);
        // The item shows the spinner's text label, while the presenter receives the data value, so
        // the two can differ.
        item.setRightText(text);
        int flag = DevMonitorActivity.flag;
        ((DevMonitorPresenter) activity.presenter).onOptionSelected(activity.winLayout.getSelectedId(), data);
    }
}
