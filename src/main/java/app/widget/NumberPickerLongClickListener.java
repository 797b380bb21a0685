/*
 * Long-press handler for the picker's step buttons. Like the click handler, it calls f() and
 * clears focus on c, then calls j with 0L, passing true for np__increment and false otherwise.
 */
package app.widget;

import android.view.View;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.NumberPicker;

/**
 * 滚轮长按事件
 *
 */
public final class NumberPickerLongClickListener implements View.OnLongClickListener {

    public final NumberPicker picker;

    public NumberPickerLongClickListener (NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public final boolean onLongClick(View v) {
        picker.f();
        picker.c.clearFocus();

        if (v.getId() == R.id.np__increment) {
            picker.j(0L, true);
        } else {
            picker.j(0L, false);
        }

        // Returning true consumes the long press, so the view does not also fire a click.
        return true;
    }
}
