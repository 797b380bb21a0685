/*
 * Text watcher on the password field that makes the show-password toggle visible whenever the
 * field becomes empty; it only ever sets VISIBLE.
 */
package passdialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 密码输入框 TextWatcher —— 当密码框为空时，显示 checkbox 用于切换是否明文显示
 */
public final class EmptyHintWatcher implements TextWatcher {

    public final PasswordErrorDialog dialog;

    public EmptyHintWatcher(PasswordErrorDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 文本改变后调用 —— 如果密码框为空，显示 checkbox 用于切换是否明文显示
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Reads the dialog's password field rather than s; the two are the same text, because the
        // constructor attaches this watcher only there. For example, when UserNameWatcher clears
        // the password, this shows the toggle.
        if (dialog.passwordInput.getText().toString().length() == 0) {
            dialog.showPassCheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 文本改变前调用
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 文本改变时调用
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
