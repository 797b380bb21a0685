/*
 * Text watcher that blocks inserts of two or more chars that contain a char outside the accepted
 * ranges, by putting back the text saved before the change. beforeTextChanged stores the text and
 * selection end on the edit text. onTextChanged checks the inserted span and, on a match, restores
 * the stored text and puts the cursor at the end. The restoring flag, shared by both callbacks,
 * keeps the restore's own edit from being stored or checked.
 */
package app.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;

import com.xm.ui.widget.ContainsEmojiEditText;

public final class EmojiTextWatcher implements TextWatcher {

    public final ContainsEmojiEditText editText;

    public EmojiTextWatcher(ContainsEmojiEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // empty
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Skipping the snapshot while restoring keeps the pre-change text from being replaced by
        // the text of the restore edit.
        if (!editText.restoring) {
            editText.savedSelectionEnd = editText.getSelectionEnd();
            editText.savedText = s.toString();
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!editText.restoring) {
            // Single-char edits are not checked: typing one letter gives count 1 and passes.
            if (count >= 2) {
                // Keeps subSequence in range: start=3, count=2 needs a length of at least 5 and reads
                // chars 3 and 4.
                if (start + count <= s.length()) {
                    boolean containsEmoji = false;
                    String sur = s.subSequence(start, start + count).toString();
                    int endIndex = sur.length();
                    for (int index = 0; index < endIndex; index++) {
                        // Each UTF-16 unit is tested alone. Surrogate halves D800 to DFFF, which
                        // encode chars above the BMP such as most emoji, fall in none of the valid
                        // ranges and mark the insert.
                        char codePoint = sur.charAt(index);
                        // 不在合法字符范围内的视为表情符
                        boolean valid = codePoint == '\0' || codePoint == '\t' || codePoint == '\n' || codePoint == '\r'
                                || (codePoint >= ' ' && codePoint <= '\ud7ff')
                                || (codePoint >= '\ue000' && codePoint <= '\ufffd')
                                || (codePoint >= 65536 && codePoint <= 1114111);
                        if (!valid) {
                            containsEmoji = true;
                            break;
                        }
                    }

                    if (containsEmoji) {
                        // restoring is set before setText, so the change that setText causes takes the
                        // else branch, which clears restoring instead of checking again.
                        editText.restoring = true;
                        editText.setText(editText.savedText);
                        Editable text = editText.getText();
                        if (text instanceof Spannable) {
                            // The cursor goes to the end of the restored text.
                            Selection.setSelection(text, text.length());
                        }
                    }
                }
            }
        } else {
            editText.restoring = false;
        }
    }
}
