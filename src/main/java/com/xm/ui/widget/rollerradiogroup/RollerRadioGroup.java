package com.xm.ui.widget.rollerradiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The roller of a ListSelectItem's extra panel (extra mode 2): a group of choices; it keeps the
 * listener that the item gives it.
 */
public class RollerRadioGroup extends RadioGroup {

    /** The item's roller listener. */
    public interface OnRollerListener {
    }

    public OnRollerListener rollerListener;

    public RollerRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRollerListener(OnRollerListener listener) {
        this.rollerListener = listener;
    }
}
