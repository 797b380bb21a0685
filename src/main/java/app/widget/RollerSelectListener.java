/*
 * Roller listener that only holds the ListSelectItem it was built with and adds no handling of its
 * own.
 */
package app.widget;

import com.xm.ui.widget.ListSelectItem;
import com.xm.ui.widget.rollerradiogroup.RollerRadioGroup;

public final class RollerSelectListener implements RollerRadioGroup.OnRollerListener {

    public final ListSelectItem listItem;

    public RollerSelectListener(ListSelectItem listItem) {
        this.listItem = listItem;
    }
}
