package handlers;

import android.view.View;
import android.widget.Toast;

import com.valvitra.ui.PaymentConfirmDialog;

/**
 * Click handler whose kind selects the work. Kind 1 is the confirm button of a
 * PaymentConfirmDialog: a right answer to the dialog's sum confirms the payment, a wrong one
 * clears the answer and keeps the dialog open.
 */
public final class ClearClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClearClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind != 1) {
            return;
        }
        PaymentConfirmDialog dialog = (PaymentConfirmDialog) target;
        String answer = dialog.captchaInput.getText().toString().trim();
        if (!answer.equals(String.valueOf(dialog.operandA + dialog.operandB))) {
            Toast.makeText(dialog.context, "验证答案不正确，请重新输入", Toast.LENGTH_SHORT).show();
            dialog.captchaInput.setText("");
            return;
        }
        if (dialog.callback != null) {
            dialog.callback.onConfirm();
        }
        dialog.dismiss();
    }
}
