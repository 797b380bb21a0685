/*
 * Builds the device password-error dialog from its layout, holds its widgets and the state its
 * listeners share, and decides on dismissal whether the owning activity closes. The constructor
 * shows the dialog and wires UserNameWatcher, EmptyHintWatcher and PasswordVisibilityToggle to
 * this object. DialogUtils then fills in the fields and sets the button listeners, the callback
 * and this object as the dismiss listener. The button listeners set confirmed before dismissing,
 * and onDismiss reads it: false finishes the activity, true keeps it open.
 */
package passdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.activity.LaunchActivity;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.ButtonCheck;

/**
 * 密码错误对话框 —— 用于输入设备用户名和密码
 */
public final class PasswordErrorDialog implements DialogInterface.OnDismissListener {

    /**
     * 对话框
     */
    public final AlertDialog dialog;
    /**
     * 取消按键
     */
    public Button cancelButton = null;
    /**
     * 确定按键
     */
    public Button okButton = null;
    /**
     * 用户密码输入框
     */
    public EditText passwordInput = null;
    /**
     * 设备 ID 文本标签
     */
    public TextView deviceIdText = null;
    /**
     * 设备用户名输入框
     */
    public EditText userInput = null;
    /**
     * 是否显示密码按键
     */
    public ButtonCheck showPassCheck = null;
    /**
     * 找回密码按键
     */
    public Button retrieveButton = null;
    /**
     * 找回密码区域
     */
    public LinearLayout retrieveLayout = null;
    /**
     * 是否已自动填充用户名
     */
    public boolean autoFilled = false;
    /**
     * 自动填充时提交使用的用户名
     */
    public String savedUser = null;
    /**
     * 用于移除用户名后缀的标识子串
     */
    public String stripText = null;
    /**
     * 对话框关闭回调
     */
    public DismissCallback callback = null;
    /**
     * 为 false 时，对话框关闭后退出所属界面
     */
    public boolean confirmed = false;

    public PasswordErrorDialog(Context context) {
        // 创建对话框
        dialog = new AlertDialog.Builder(context)
                .create();

        // 加载布局文件
        View view = LayoutInflater.from(context)
                .inflate(R.layout.funsdk_dlg_pass_err, null);
        // This first inflated copy is replaced by window.setContentView below; the widget lookups
        // find views in the second inflation.
        dialog.setView(view);
        // 显示对话框
        dialog.show();
        // 点击对话框外部不关闭
        dialog.setCanceledOnTouchOutside(false);
        // The window content is set after show(), because AlertDialog installs its own layout when
        // it is first shown. Setting it afterwards keeps this layout.
        Window window = dialog.getWindow();
        window.setContentView(R.layout.funsdk_dlg_pass_err);
        window.setBackgroundDrawableResource(R.color.transparent);

        // 获取控件
        cancelButton = dialog.findViewById(R.id.btnDigCancel);
        okButton = dialog.findViewById(R.id.btnDigOk);
        passwordInput = dialog.findViewById(R.id.editInputPass);
        deviceIdText = dialog.findViewById(R.id.devId);
        TextView tvTitle = dialog.findViewById(R.id.txtDigTitle);
        TextView errorTipText = dialog.findViewById(R.id.password_error_tip);
        // Every lookup here assumes the layout defines these ids. A missing id yields null, and
        // the calls below would then throw.
        errorTipText.setText(R.string.libfunsdk_dlg_pwd_error_tips);
        // 设备用户名输入框
        userInput = dialog.findViewById(R.id.et_dev_user);
        // 是否显示密码 CheckBox
        showPassCheck = dialog.findViewById(R.id.btn_show_pass);
        // 找回密码
        retrieveButton = dialog.findViewById(R.id.btn_retrieve_pwd);
        // Watchers are attached after the lookups, so text that DialogUtils sets later already
        // triggers them.
        retrieveLayout = dialog.findViewById(R.id.ll_retrieve_pwd);

        // 密码输入框默认获取焦点
        passwordInput.requestFocus();
        // 用户名修改监听
        userInput.addTextChangedListener(new UserNameWatcher(this));
        // 密码为空时，显示 checkbox
        passwordInput.addTextChangedListener(new EmptyHintWatcher(this));
        // 是否显示密码按键：切换密码明文显示
        showPassCheck.setOnButtonClick(new PasswordVisibilityToggle(this));
    }

    /**
     * Does nothing while callback is unset.
     */
    @Override
    public void onDismiss(DialogInterface self) {
        if (callback != null) {
            // Only ActivityCallback is handled. Any other DismissCallback implementation makes
            // this cast throw ClassCastException.
            ActivityCallback activityCallback = (ActivityCallback) callback;
            if (!confirmed) {
                // 关闭界面（启动界面除外）
                Activity activity = activityCallback.activity;
                // Compares simple class names, so any activity whose class is named
                // LaunchActivity, in any package, stays open.
                if (!java.util.Objects.equals(activity.getClass().getSimpleName(), LaunchActivity.class.getSimpleName())) {
                    activity.finish();
                }
            }
            // Clears the device key whether or not the activity closed, so the dialog can be shown
            // again for that device at once.
            DialogUtils.clearThrottle(activityCallback.device);
        }
    }

    /**
     * Marker type with no methods; onDismiss expects the ActivityCallback implementation.
     */
    public interface DismissCallback {
    }
}
