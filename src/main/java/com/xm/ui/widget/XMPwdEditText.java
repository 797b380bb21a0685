package com.xm.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvitra.neteye_ds.R;

import app.widget.XMPwdEditTouchListener;

/**
 * The XM text field for a password: its text is hidden until the eye button beside the clear
 * button shows it (grey: hidden, blue: shown). A touch starts the hint animation, as XMEditText's.
 */
public class XMPwdEditText extends XMEditText {
    public ButtonCheck pwdToggle;

    public XMPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        updatePasswordVisibility(false);
        editText.setOnTouchListener(new XMPwdEditTouchListener(this));
        pwdToggle = new ButtonCheck(getContext());
        pwdToggle.setId(View.generateViewId());
        pwdToggle.setNormalBg(R.drawable.xm_pwd_hidden);
        pwdToggle.setSelectedBg(R.drawable.xm_pwd_shown);
        pwdToggle.setOnButtonClick(new XMPwdToggleListener(this));
        int size = clearButton.getLayoutParams().width;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.LEFT_OF, R.id.btn_clear);
        // While the clear button is gone (an empty field), the eye button takes its place.
        params.alignWithParent = true;
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        editBackground.addView(pwdToggle, params);
        ((RelativeLayout.LayoutParams) editText.getLayoutParams()).addRule(RelativeLayout.START_OF, pwdToggle.getId());
    }

    /** Shows the password as plain text, or hides it; the cursor stays at the end. */
    public void updatePasswordVisibility(boolean visible) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | (visible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        editText.setSelection(editText.getText().length());
    }
}
