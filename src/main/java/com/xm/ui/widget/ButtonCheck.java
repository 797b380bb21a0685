package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A two-state image button: value 0 shows the normal image, 1 the selected one. A click asks the
 * listener, with the state before the click; when it answers true the button takes the other
 * state.
 */
public class ButtonCheck extends ImageView implements View.OnClickListener {

    public interface ButtonCheckListener {
        boolean onButtonCheck(ButtonCheck button, boolean checked);
    }

    public int value;
    public int normalBg;
    public int selectedBg;
    public ButtonCheckListener listener;

    public ButtonCheck(Context context) {
        this(context, null);
    }

    public ButtonCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    public void setOnButtonClick(ButtonCheckListener listener) {
        this.listener = listener;
    }

    public void setBtnValue(int value) {
        this.value = value;
        int image = value == 1 ? selectedBg : normalBg;
        if (image != 0) {
            setImageResource(image);
        }
    }

    public void setNormalBg(int resId) {
        normalBg = resId;
        setBtnValue(value);
    }

    public void setSelectedBg(int resId) {
        selectedBg = resId;
        setBtnValue(value);
    }

    @Override
    public void onClick(View v) {
        boolean checked = value == 1;
        if (listener == null || listener.onButtonCheck(this, checked)) {
            setBtnValue(checked ? 0 : 1);
        }
    }
}
