/*
 * A button whose background is swapped among three rounded GradientDrawables for the normal,
 * pressed/selected and disabled looks. The constructor builds them from styled attributes. The
 * touch listener, setEnabled and setSelected then each pick which index is shown. The colour
 * setters change a drawable in place.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import styleable.WidgetAttrs;

import com.valvitra.neteye_ds.R;

public class BtnColorBK extends AppCompatButton {
    // 0 -> no press, 1 -> press, 2 -> disable
    public final GradientDrawable[] stateDrawables = new GradientDrawable[3];

    public BtnColorBK(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, WidgetAttrs.BTN_COLOR_BK);
        // The corner radius comes from attribute 0 and defaults to 5.
        float corner = a.getDimension(0, 5);
        // Attribute 2 gives the normal colour, 4 the pressed colour and 1 the disabled colour;
        // each falls back to an app colour resource.
        int[] colors = {
                a.getInteger(2, getResources().getColor(R.color.line_color)),
                a.getInteger(4, getResources().getColor(R.color.theme_color)),
                a.getInteger(1, getResources().getColor(R.color.hint_color)),
        };
        int strokeColor = a.getInteger(5, Color.WHITE);
        for (int i = 0; i < 3; i++) {
            stateDrawables[i] = new GradientDrawable();
            stateDrawables[i].setColor(colors[i]);
            stateDrawables[i].setCornerRadius(corner);
            // All three states share a 1-pixel border in the stroke colour, which defaults to
            // white.
            stateDrawables[i].setStroke(1, strokeColor);
        }
        setBackground(stateDrawables[isEnabled() ? 0 : 2]);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable drawable = null;
                // DOWN shows the pressed look. UP and CANCEL go back to the pressed look if the
                // button is selected, otherwise to normal. Moves and other actions change nothing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        drawable = stateDrawables[isSelected() ? 1 : 0];
                        break;
                    case MotionEvent.ACTION_DOWN:
                        drawable = stateDrawables[1];
                        break;
                    default:
                        return false;
                }
                setBackground(drawable);
                // Returning false lets the button's normal touch handling, including clicks, still
                // run.
                return false;
            }
        });
        a.recycle();
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        try {
            // An exception here is printed, and super.setEnabled still runs.
            setBackgroundDrawable(enabled ? stateDrawables[0] : stateDrawables[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setEnabled(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        setBackgroundDrawable(selected ? stateDrawables[1] : stateDrawables[0]);
        super.setSelected(selected);
    }

    public void setPressColor(int color) {
        // Recolours the shared drawable in place, so the change shows on the button while that
        // drawable is its background.
        stateDrawables[1].setColor(color);
    }

    public void setNoPressColor(int color) {
        stateDrawables[0].setColor(color);
    }
}
