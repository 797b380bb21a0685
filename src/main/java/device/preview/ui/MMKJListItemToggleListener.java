/*
 * Forwards every click to the item's refreshExtraView. The listener holds no state beyond the item
 * it was built with.
 */
package device.preview.ui;

import android.view.View;

import com.xm.ui.widget.ListSelectItem;

public final class MMKJListItemToggleListener implements View.OnClickListener {
    public final ListSelectItem item;

    public MMKJListItemToggleListener(ListSelectItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.refreshExtraView();
    }
}
