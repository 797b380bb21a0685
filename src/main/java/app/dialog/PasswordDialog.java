/*
 * Builds a dialog for entering a password, sized to 80% of the activity's screen width, with
 * title, OK and cancel views and an input field that takes focus. As a dismiss listener, onDismiss
 * passes the current confirmed flag to the optional chained DismissListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

import base.BaseActivity;

public final class PasswordDialog implements DialogInterface.OnDismissListener {

    public interface PasswordListener {
        void onInput(String input);
    }

    /**
     * Told, when the dialog closes, whether the input was confirmed.
     */
    public interface DismissListener {
        void chainDismiss(DialogInterface dialog, boolean confirmed);
    }

    /**
     * Starts false; onDismiss reports whatever value it holds at that moment.
     */
    public boolean confirmed;
    public DismissListener listener;
    public TextView titleView;
    public TextView okView;
    public TextView cancelView;
    public EditText passwordInput;

    public final Dialog dialog;

    public static PasswordDialog instance;

    public PasswordDialog(BaseActivity activity) {
        this.dialog = new Dialog(activity, R.style.custom_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.xm_ui_dialog_edit, null);
        this.dialog.setContentView(view);
        this.dialog.setCanceledOnTouchOutside(false);
        this.titleView = view.findViewById(R.id.txtDigTitle);
        this.cancelView = view.findViewById(R.id.btnDigCancel);
        this.okView = view.findViewById(R.id.btnDigOk);
        this.passwordInput = view.findViewById(R.id.editInputPass);
        this.passwordInput.requestFocus();//强制获取焦点

        // 获得dialog的window窗口
        Window window = this.dialog.getWindow();
        // 获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a screen 1080 pixels wide gives a dialog 864 pixels wide.
        lp.width = (int) (dm.widthPixels * 0.8);
        // 设置窗口属性
        window.setAttributes(lp);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Without a chained listener, the dismiss is not reported anywhere.
        if (this.listener != null) {
            listener.chainDismiss(dialog, confirmed);
        }
    }
}
