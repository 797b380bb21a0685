package app.widget;

import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.ListSelectItem;

import spinner.ExtraSpinnerAdapter;

/**
 * Spinner item listener for a ListSelectItem. It writes the chosen display text into the item's
 * tv_right view when that view exists and marks the extra area expanded. It then forwards the same
 * position, data and display to the item's own extraSpinnerListener when one is set.
 */
public final class ListSelectChangeListener implements ExtraSpinnerAdapter.ExtraSpinnerItemListener {

    public final ListSelectItem listItem;

    public ListSelectChangeListener (ListSelectItem listItem) {
        this.listItem = listItem;
    }

    @Override
    public final void onItemSelected(int position, Object data, String display) {
        final TextView rightTv = listItem.findViewById(R.id.tv_right);
        if (rightTv != null) {
            rightTv.setText(display);
        }
        listItem.setExtraExpanded(true);
        ExtraSpinnerAdapter.ExtraSpinnerItemListener listener = listItem.extraSpinnerListener;
        if (listener != null) {
            listener.onItemSelected(position, data, display);
        }
    }

}
