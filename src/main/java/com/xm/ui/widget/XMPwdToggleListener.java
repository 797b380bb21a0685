package com.xm.ui.widget;

public final class XMPwdToggleListener implements ButtonCheck.ButtonCheckListener {
    public final XMPwdEditText pwdEditText;

    public XMPwdToggleListener(XMPwdEditText editText) {
        this.pwdEditText = editText;
    }

    @Override
    public final boolean onButtonCheck(ButtonCheck btnCheck, boolean isAnimation) {
        // The negation of isAnimation is passed on. This listener always returns true.
        this.pwdEditText.updatePasswordVisibility(!isAnimation);
        return true;
    }
}
