package com.xm.ui.widget;

public final class XMPwdToggleListener implements ButtonCheck.ButtonCheckListener {
    public final XMPwdEditText pwdEditText;

    public XMPwdToggleListener(XMPwdEditText editText) {
        this.pwdEditText = editText;
    }

    @Override
    public final boolean onButtonCheck(ButtonCheck btnCheck, boolean checked) {
        // The negation of checked is passed on. This listener always returns true.
        this.pwdEditText.updatePasswordVisibility(!checked);
        return true;
    }
}
