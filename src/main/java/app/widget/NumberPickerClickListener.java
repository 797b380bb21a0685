/*
 * Click handler for the picker's step buttons. It calls f() and clears focus on c, then calls
 * a(true) for the np__increment view and a(false) for any other view.
 */
package app.widget;

import android.view.View;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.NumberPicker;

/**
 * 滚轮点击事件
 *
 */
public final class NumberPickerClickListener implements View.OnClickListener {

    public final NumberPicker picker;

    public NumberPickerClickListener (NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View v) {
        picker.f();
        picker.c.clearFocus();

        if (v.getId() == R.id.np__increment) {
            picker.a(true);
        } else {
            picker.a(false);
        }
    }
}
