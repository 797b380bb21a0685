/*
 * Clears the text of the wrapped XMEditText's inner field whenever its ButtonCheck reports a
 * change, whatever the checked state, and returns false.
 */
package com.xm.ui.widget;

/**
 * used for {@link XMEditText}
 */
public final class XMEditTextClearListener implements ButtonCheck.ButtonCheckListener {
    public final XMEditText xmEditText;

    public XMEditTextClearListener(XMEditText editText) {
        xmEditText = editText;
    }

    @Override
    public final boolean onButtonCheck(ButtonCheck btnCheck, boolean checked) {
        this.xmEditText.editText.setText("");
        return false;
    }

}
