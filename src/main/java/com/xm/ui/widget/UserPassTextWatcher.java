/*
 * Keeps a UserPassEditText free of spaces and non-ASCII characters by rewriting its text after
 * each edit, then moves the cursor to the end.
 */
package com.xm.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

public final class UserPassTextWatcher implements TextWatcher {
    public final UserPassEditText editText;

    public UserPassTextWatcher(UserPassEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text;
        if (this.editText.getText().toString().contains(" ")) {
            // strip spaces
            text = this.editText.getText().toString().replace(" ", "");
            // setText fires this watcher again, so the non-ASCII check runs on that second pass.
            this.editText.setText(text);
        } else {
            // only single-byte characters are allowed: drop the multi-byte characters otherwise
            if (this.editText.getText().toString().length() >= this.editText.getText().toString().getBytes().length) {
                return;
            }
            if (this.editText.getText().toString().length() == 1) {
                this.editText.setText("");
            } else {
                text = this.editText.getText().toString().replaceAll("[^\\x00-\\x7F]", "");
                this.editText.setText(text);
            }
        }
        this.editText.setSelection(this.editText.getText().toString().length());
    }
}
