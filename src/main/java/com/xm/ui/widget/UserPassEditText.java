/*
 * Text field that masks its input as a password and attaches a change watcher built around itself.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class UserPassEditText extends EditText {
    public UserPassEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The qualified name selects the package-level UserPassTextWatcher class, not the nested
        // interface of the same name.
        addTextChangedListener(new com.xm.ui.widget.UserPassTextWatcher(this));
    }

    public void setUserPassTextWatcher(UserPassTextWatcher textWatcher) {
    }

    public interface UserPassTextWatcher {

    }
}
