/*
 * Click handler for the show-password button that switches the password field between masked and
 * plain text.
 */
package passdialog;

import android.text.method.PasswordTransformationMethod;

import com.xm.ui.widget.ButtonCheck;

/**
 * 控制密码是否明文显示 CheckBox 点击监听器
 */
public final class PasswordVisibilityToggle implements ButtonCheck.ButtonCheckListener {

    public final PasswordErrorDialog dialog;

    public PasswordVisibilityToggle(PasswordErrorDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The new state comes from the field's current transformation, not from isChecked: null
     * switches to masked dots, and anything else switches to plain text.
     */
    @Override
    public boolean onButtonCheck(ButtonCheck buttonCheck, boolean isChecked) {
        // 在明文与点号显示之间切换
        dialog.passwordInput
                .setTransformationMethod(dialog.passwordInput.getTransformationMethod() == null
                        ? new PasswordTransformationMethod()
                        : null);
        // Moves the cursor to the end after the swap, so further typing appends.
        dialog.passwordInput.setSelection(dialog.passwordInput.getText().toString().length());
        // Returns true to report the click as handled.
        return true;
    }
}
