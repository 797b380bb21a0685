/*
 * One click listener serving two kinds of target. A kind of 1 toggles masking on a
 * PasswordFormHolder's text view; any other kind cancels a PaymentConfirmDialog. The target is
 * cast on each click, so a kind that does not match the target's type throws ClassCastException.
 */
package ui.listener;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.valvitra.ui.PaymentConfirmDialog;

import textinput.PasswordFormHolder;

public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            // Any kind other than 1 expects a PaymentConfirmDialog: its cancel button. The
            // callback runs first, and the dialog is dismissed even when no callback is set.
            default:
                PaymentConfirmDialog dialog = (PaymentConfirmDialog) target;
                if (dialog.callback != null) {
                    dialog.callback.onCancel();
                }
                dialog.dismiss();
                break;
            case 1:
                PasswordFormHolder formHolder = (PasswordFormHolder) target;
                TextView tv = formHolder.textView;
                if (tv != null) {
                    // The caret position is read before switching, so it can be put back
                    // afterwards.
                    int cursorPos = tv.getSelectionEnd();
                    TextView passwordTv = formHolder.textView;
                    // Despite its name, this is true while the text is masked: masking is then
                    // removed, and otherwise it is applied.
                    boolean isPasswordVisible = passwordTv != null && passwordTv.getTransformationMethod() instanceof PasswordTransformationMethod;
                    if (isPasswordVisible) {
                        formHolder.textView.setTransformationMethod(null);
                    } else {
                        formHolder.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // getSelectionEnd returns -1 when there is no selection, in which case no
                    // position is restored.
                    if (cursorPos >= 0) {
                        formHolder.textView.setSelection(cursorPos);
                    }
                    formHolder.refreshToggleState();
                }
                break;
        }
    }
}
