package app.widget;

import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.ListSelectItem;

import spinner.ExtraSpinnerListeners;

public final class ListSelectChangeListener implements ExtraSpinnerListeners.ExtraSpinnerItemListener {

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
        ExtraSpinnerListeners.ExtraSpinnerItemListener listener = listItem.extraSpinnerListener;
        if (listener != null) {
            listener.onItemSelected(position, data, display);
        }
    }

}
