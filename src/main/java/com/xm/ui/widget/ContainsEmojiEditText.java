/*
 * An AppCompat edit text that attaches an EmojiTextWatcher bound to itself when constructed. Its
 * public saved-text, saved-selection and restoring fields are never read or written within this
 * class.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import app.widget.EmojiTextWatcher;

public class ContainsEmojiEditText extends AppCompatEditText {
    public int savedSelectionEnd;
    public String savedText;
    public boolean restoring;

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 添加TextWatcher
        addTextChangedListener(new EmojiTextWatcher(this));
    }
}
