package listener;

import com.xm.ui.widget.listselectitem.extra.view.ExtraSpinner;

import model.ExtraSpinnerItem;

/**
 * A tap on a row of an ExtraSpinner: the row becomes the selected one and the spinner's listener
 * is told its position, value and name.
 */
public final class ExtraSpinnerCallback {
    public final ExtraSpinner spinner;

    public ExtraSpinnerCallback(ExtraSpinner spinner) {
        this.spinner = spinner;
    }

    public void onItemClick(int position) {
        if (position < 0 || spinner.adapter.items == null || position >= spinner.adapter.items.size()) {
            return;
        }
        spinner.adapter.selectedPosition = position;
        spinner.adapter.refresh();
        ExtraSpinnerItem item = (ExtraSpinnerItem) spinner.adapter.items.get(position);
        if (spinner.itemListener != null) {
            spinner.itemListener.onItemSelected(position, item.value, item.name);
        }
    }
}
