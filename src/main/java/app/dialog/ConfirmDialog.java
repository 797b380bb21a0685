/*
 * Builds a confirm-style dialog from a fixed layout and shows it at once, with both buttons and
 * the divider hidden until callers add them. setPositiveButton and setNegativeButton each reveal
 * one button, set its text and click listener, and turn the divider on once both buttons are
 * visible. When the dialog is shown, onShow picks the positive button's background: a centred
 * shape if it is the only visible button, otherwise a right-side shape. countdownTimer is shared
 * with CountdownDismissListener, which cancels it on dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.ButtonCheck;

import java.util.Timer;

public final class ConfirmDialog extends BaseDialog
        implements ButtonCheck.ButtonCheckListener, DialogInterface.OnShowListener {


    public TextView messageView;

    public RelativeLayout positiveLayout;

    public TextView positiveText;

    public RelativeLayout negativeLayout;

    public TextView negativeText;

    public ButtonCheck notAgainCheck;

    public View divider;

    public Timer countdownTimer;

    public ConfirmDialog(Context context) {
        this.dialog = new Dialog(context, R.style.custom_dialog);
        this.dialog.setOnShowListener(this);
        // The show listener is registered before show(). Android dispatches onShow through the
        // dialog's handler after show() returns, so onShow sees the button visibility set later in
        // this constructor. The null checks in onShow cover the views not yet being looked up.
        this.dialog.show();

        Window window = this.dialog.getWindow();
        window.setContentView(R.layout.xm_ui_alert_dialog);
        this.messageView = window.findViewById(R.id.tv_dialog_tip);
        this.positiveLayout = window.findViewById(R.id.rl_dialog_positive);
        this.negativeLayout = window.findViewById(R.id.rl_dialog_negative);
        this.positiveText = window.findViewById(R.id.tv_dialog_positive);
        this.negativeText = window.findViewById(R.id.tv_dialog_negative);

        this.divider = window.findViewById(R.id.iv_dialog_divider);
        TextView cancelCountdownView = window.findViewById(R.id.tv_cancel_countdown);
        this.notAgainCheck = window.findViewById(R.id.cbNotAgain);

        RelativeLayout centerLayout = window.findViewById(R.id.rl_dialog_center);
        TextView centerText = window.findViewById(R.id.tv_dialog_center);

        // Everything starts hidden, so a dialog with no buttons added shows only the message.
        this.divider.setVisibility(View.GONE);
        this.positiveLayout.setVisibility(View.GONE);
        this.negativeLayout.setVisibility(View.GONE);
        this.notAgainCheck.setOnButtonClick(this);
    }

    /*
         * 设置确定按钮
         */
    public void setPositiveButton(View.OnClickListener listener, String text) {
        this.positiveLayout.setVisibility(View.VISIBLE);
        // The check runs after this button is made visible, so the divider appears only if the
        // other button was already added. Calling the two setters in either order gives the same
        // result.
        if (this.positiveLayout.getVisibility() == View.VISIBLE && this.negativeLayout.getVisibility() == View.VISIBLE) {
            divider.setVisibility(View.VISIBLE);
        }
        this.positiveText.setText(text);
        this.positiveLayout.setOnClickListener(listener);
    }

    /*
     * 设置取消按钮
     */
    public void setNegativeButton(View.OnClickListener listener, String text) {
        this.negativeLayout.setVisibility(View.VISIBLE);
        // Same check as in setPositiveButton; whichever setter runs second turns the divider on.
        if (this.positiveLayout.getVisibility() == View.VISIBLE && this.negativeLayout.getVisibility() == View.VISIBLE) {
            divider.setVisibility(View.VISIBLE);
        }
        this.negativeText.setText(text);
        this.negativeLayout.setOnClickListener(listener);
    }

    @Override
    public boolean onButtonCheck(ButtonCheck button, boolean pressed) {
        return button.getId() == R.id.cbNotAgain;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (this.negativeLayout != null && this.positiveLayout != null) {
            // Example: only setPositiveButton called, so negative is GONE and positive is VISIBLE,
            // giving the centred corner background. If both setters were called, or neither, the
            // right-side background is used.
            if (this.negativeLayout.getVisibility() == View.GONE && this.positiveLayout.getVisibility() == View.VISIBLE) {
                this.positiveLayout.setBackgroundResource(R.drawable.btn_dlg_error_center_corner);
            } else {
                this.positiveLayout.setBackgroundResource(R.drawable.btn_dlg_error_right);
            }
        }
    }
}
