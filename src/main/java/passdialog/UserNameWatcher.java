/*
 * Watches the user-name field of PasswordErrorDialog. Any change clears the password field. The
 * first edit after an auto-fill, while the field has focus, either empties the name on a deletion
 * or removes stripText from it.
 */
package passdialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

/**
 * 用户名输入框 TextWatcher —— 当用户修改用户名时，自动清空密码框
 */
public final class UserNameWatcher implements TextWatcher {

    public final PasswordErrorDialog dialog;

    public UserNameWatcher(PasswordErrorDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 文本改变后调用 —— 用户名变动后，密码输入框文字清空
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Every change is logged at error level.
        Log.e("lmy", "afterTextChanged s:" + s.toString());
        // Clearing the password also fires EmptyHintWatcher, which shows the show-password toggle.
        dialog.passwordInput.setText("");
    }

    /**
     * 文本改变前调用
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.e("lmy", "beforeTextChanged  s:" + s.toString() + " start:" + start + " after:" + after + " count:" + count);
    }

    /**
     * 文本改变时调用
     * <p>
     * 仅当用户名是自动填充且输入框有焦点时，删除则清空用户名，否则移除后缀
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e("lmy", "onTextChanged  s:" + s.toString() + " start:" + start + " before:" + before + " count:" + count);
        // True only for the first edit after an auto-fill, and only while the field has focus.
        boolean append = dialog.autoFilled && dialog.userInput.hasFocus();
        if (append) {
            // Reset before the setText calls below. Those calls fire this method again, and the
            // reset makes the re-entry skip this branch.
            dialog.autoFilled = false;
            // A pure deletion (characters removed, none added) empties the whole name rather than
            // trimming one character.
            if (before > 0 && count == 0) {
                // 移除用户名自动填充
                dialog.userInput.setText("");
                return;
            }
            // Example: with stripText "-x", typing turns "ann-x" into "ann-xb", which becomes
            // "annb". With stripText null, the edit is kept but the auto-fill flag is still
            // cleared.
            if (dialog.stripText != null) {
                String nameStripped = s.toString().replace(dialog.stripText, "");
                dialog.userInput.setText(nameStripped);
                dialog.userInput.setSelection(dialog.userInput.getText().length());
            }
        }
    }
}
