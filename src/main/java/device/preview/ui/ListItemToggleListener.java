/*
 * Click listener bound to one list item; it forwards every click to that item's c method and does
 * nothing else.
 */
package device.preview.ui;

import android.view.View;

import com.xm.ui.widget.ListSelectItem;

public final class ListItemToggleListener implements View.OnClickListener {
    public final ListSelectItem item;

    public ListItemToggleListener(ListSelectItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.c();
    }
}
