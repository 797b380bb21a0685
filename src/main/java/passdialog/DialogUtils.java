/*
 * Static helpers that build and show dialogs: custom-view dialogs, one- and two-button message
 * dialogs, a reusable password prompt and the device password-error dialog. Each message or device
 * dialog first passes isThrottled, which records a time for each key in throttleMap and suppresses
 * a repeat within 5 seconds. The button and dismiss listeners built here call clearThrottle with
 * the same key, so closing a dialog frees the key at once. Message dialogs use the message string
 * as their key; the password-error dialog uses the ChannelStreamInfo object. Apart from
 * showInputDialog, exceptions during building are caught and printed, not thrown.
 */
package passdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import app.crypto.BinaryCodec;
import search.SearchLanDeviceView;
import app.dialog.ConfirmDialog;
import app.dialog.CountdownDismissListener;
import app.dialog.PasswordDialog;
import device.ChannelStreamInfo;
import base.BaseActivity;
import util.DpConverter;

import com.valvitra.neteye_ds.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * <p>
 * <b>Description:</b>
 * <p>
 * 对话框
 */
public final class DialogUtils {
    /**
     * 用于避免对话框短时间显示多次
     */
    public static final HashMap<Object, Long> throttleMap = new HashMap<Object, Long>();

    /**
     * 清理频率节流标记
     */
    public static void clearThrottle(Serializable key) {
        // Locks the map's own monitor, the same lock isThrottled uses. A key that is already gone
        // is skipped, which happens when a button listener and a dismiss listener both clear the
        // same key.
        if (throttleMap != null) {
            synchronized (throttleMap) {
                if (throttleMap.containsKey(key)) {
                    throttleMap.remove(key);
                }
            }
        }
    }

    /**
     * <p>
     * 同一个键 5 秒内只显示一个对话框，否则记录当前时间
     *
     * @param key 键
     * @return 如果被频率过滤则返回true，否则返回false
     */
    public static boolean isThrottled(Object key) {
        // Keys are matched with equals and hashCode, so any equal message string hits the same
        // entry.
        if (throttleMap != null) {
            synchronized (throttleMap) {
                // Example: a first call at t=0 finds no entry and records 0. A call at t=3000 sees
                // an elapsed time of 3000, which is at most 5000, so it returns true and leaves
                // the stored time unchanged. A call at t=5001 falls through, records 5001 and
                // returns false.
                if (throttleMap.containsKey(key)) {
                    Long lastOperationTime = throttleMap.get(key);
                    long currentTime = System.currentTimeMillis();
                    long elapsedInterval = currentTime - lastOperationTime;
                    if (elapsedInterval <= 5000L) {
                        return true;
                    }
                }
            }
            // Reached for a new key or an expired one. This call's time becomes the start of the
            // next 5-second window.
            throttleMap.put(key, System.currentTimeMillis());
        }
        return false;
    }


    /*
     * @param context 上下文
     *
     * @param view 自定义的View
     */
    public static Dialog showViewDialog(Context context, View view, int width, int height, DialogInterface.OnDismissListener dismissListener) {
        // Returns the shown dialog. It returns null when the context is not alive or any step
        // throws.
        try {
            if (DpConverter.isContextAlive(context)) {
                Dialog dialog = new Dialog(context, R.style.custom_dialog);
                dialog.setContentView(view);
                android.view.Window window = dialog.getWindow();
                // Zero means keep the style's size. For example, width 600 with height 0 sets only
                // the width, and two zeros leave the attributes untouched, gravity included.
                if (width != 0 || height != 0) {
                    WindowManager.LayoutParams attribute = window.getAttributes();
                    attribute.gravity = Gravity.CENTER;
                    if (width != 0) {
                        attribute.width = width;
                    }

                    if (height != 0) {
                        attribute.height = height;
                    }

                    window.setAttributes(attribute);
                }

                // Makes the window background transparent, so only the supplied view's own drawing
                // shows.
                window.setBackgroundDrawableResource(android.R.color.transparent);

                dialog.show();
                // Wraps the caller's listener so that, once it has run, the view is detached from
                // its parent and can be placed in a later dialog.
                dialog.setOnDismissListener(new ViewRemovingDismissListener(dismissListener, view));
                dialog.setCancelable(true);
                return dialog;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * @param context 上下文
     * @param view 自定义的View
     */
    public static void showView(Context context, View view) {
        // Passes no size override and no dismiss listener, and discards the returned dialog.
        showViewDialog(context, view, 0, 0, null);
    }

    /**
     * 显示消息框
     *
     * @param context  上下文
     * @param message  消息文字
     * @param listener 在用户点击之后运行
     */
    public static final void showMessage(final Context context, final String message, final View.OnClickListener listener) {
        // The throttle is checked before the context. A call with a dead context therefore still
        // records the message and blocks it for 5 seconds.
        if (isThrottled(message)) {
            return;
        }
        try {
            if (DpConverter.isContextAlive(context)) {
                final ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.messageView.setText(message);
                String ok = context.getString(R.string.libfunsdk_ok);
                dialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(v);
                        }
                        // Dismisses first, then frees the message key so the same text can be
                        // shown again immediately.
                        dialog.dialog.dismiss();
                        clearThrottle(message);
                    }
                }, ok);
                // Handed to CountdownDismissListener together with the dialog, so a dismissal that
                // bypasses the button, such as the back key, can also free the message key.
                DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        clearThrottle(message);
                    }
                };
                dialog.dialog.setOnDismissListener(new CountdownDismissListener(dialog, dismissListener));
                dialog.dialog.setCancelable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示确认框
     *
     * @param context  上下文
     * @param message  消息文字
     * @param listener 在用户点击之后运行
     * @param cancel   回调
     */
    public static final void showConfirm(final Context context, final String message, final View.OnClickListener listener, View.OnClickListener cancel) {
        // Uses the same throttle rule as showMessage: a repeat of this message within 5 seconds
        // returns without building anything.
        if (isThrottled(message)) {
            return;
        }
        try {
            if (DpConverter.isContextAlive(context)) {
                final ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.messageView.setText(message);
                String ok = context.getString(R.string.libfunsdk_ok);
                // The positive and negative listeners both run the caller's optional callback,
                // dismiss the dialog and clear the message key.
                dialog.setPositiveButton(new ConfirmClickListener(listener, dialog, message), ok);
                String cancelStr = context.getString(R.string.libfunsdk_cancel);
                dialog.setNegativeButton(new CancelClickListener(cancel, dialog, message), cancelStr);
                // Clears the message key on any dismissal, wrapped in CountdownDismissListener as
                // in showMessage.
                DismissKeyListener dismissKeyListener = new DismissKeyListener(message);
                dialog.dialog.setOnDismissListener(new CountdownDismissListener(dialog, dismissKeyListener));
                dialog.dialog.setCancelable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示确认框
     *
     * @param context  上下文
     * @param message  消息文字
     * @param listenerOk 在用户点击确定之后运行
     */
    public static final void showDualChoice(final Context context, final String message, String cancelStr, String okStr, View.OnClickListener listenerCancel, View.OnClickListener listenerOk) {
        if (isThrottled(message)) {
            return;
        }
        try {
            if (DpConverter.isContextAlive(context)) {
                final ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.messageView.setText(message);
                // The labels come from the caller. The negative side uses ShareClickListener,
                // which acts like CancelClickListener, and the positive side uses OkClickListener.
                dialog.setNegativeButton(new ShareClickListener(listenerCancel, dialog, message), cancelStr);
                dialog.setPositiveButton(new OkClickListener(listenerOk, dialog, message), okStr);
                // Frees the message key when the dialog closes without a button press.
                ThrottleDismissListener throttleDismissListener = new ThrottleDismissListener(message);
                dialog.dialog.setOnDismissListener(new CountdownDismissListener(dialog, throttleDismissListener));
                dialog.dialog.setCancelable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于输入密码对话框，仅有一个输入部件
     *
     * @param context          上下文
     * @param tips             提示文字
     * @param psw              原密码
     * @param passwordListener 密码输入监听器
     */
    public static final void showInputDialog(BaseActivity context, String tips, String psw, PasswordDialog.PasswordListener passwordListener) {
        // Reuses the shared PasswordDialog unless there is none or it was built for a different
        // activity. The check unwraps the dialog's context and compares its base context with the
        // given activity, and the cast needs that context to be a ContextWrapper.
        if (PasswordDialog.instance == null
                || ((ContextWrapper) PasswordDialog.instance.dialog.getContext()).getBaseContext() != context) {
            PasswordDialog.instance = new PasswordDialog(context);
        }
        PasswordDialog pwd = PasswordDialog.instance;
        // pwd cannot be null after the block above, so this block always runs. psw must not be
        // null, because its length places the cursor at the end.
        if (pwd != null) {
            pwd.titleView.setText(tips);
            pwd.passwordInput.setHint(tips);
            pwd.passwordInput.setText(psw);
            pwd.passwordInput.setSelection(psw.length());
        }
        // 取消
        pwd.cancelView.setOnClickListener(new CancelButtonListener(pwd));
        // 确定
        pwd.okView.setOnClickListener(new OkButtonListener(pwd, passwordListener));
        // 对话框关闭监听
        pwd.listener = new ChainedDismissListener();

        // The listeners above are replaced on every call, so a reused dialog reports to the latest
        // passwordListener. The PasswordDialog itself receives the dismiss event.
        Dialog dialog = pwd.dialog;
        dialog.setOnDismissListener(pwd);
        // 可返回关闭
        dialog.setCancelable(true);
        // A reused dialog that is still visible only has its text and listeners refreshed.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 显示错误密码对话框
     *
     * @param activity          所属界面
     * @param deviceStreamInfo  目标设备
     * @param errMsgId          错误消息 ID
     * @param searchLanDeviceView 确定后回调
     */
    public static final void showDevicePasswordError(
            Activity activity, ChannelStreamInfo deviceStreamInfo, int errMsgId, SearchLanDeviceView searchLanDeviceView) {
        // Cancelling in this variant closes the activity.
        showDevicePasswordErrorWith(activity, deviceStreamInfo, errMsgId, searchLanDeviceView, true);
    }

    /**
     * 显示错误密码对话框
     *
     * @param activity          所属界面
     * @param deviceStreamInfo  目标设备
     * @param errMsgId          错误消息 ID
     * @param searchLanDeviceView 确定后回调
     * @param closeActivity     取消时是否退出 activity
     */
    public static final void showDevicePasswordErrorWith(
            final Activity activity,
            final ChannelStreamInfo deviceStreamInfo,
            int errMsgId,
            final SearchLanDeviceView searchLanDeviceView,
            final boolean closeActivity) {
        Dialog dialog;
        try {
            // Keyed by the ChannelStreamInfo object, so that type's equality decides which calls
            // count as the same device. The key stays recorded even if the context check below
            // returns.
            if (isThrottled(deviceStreamInfo)) {
                return;
            }
            if (!DpConverter.isContextAlive(activity)) {
                return;
            }
            // The constructor already shows the dialog, so the fields below are filled in while it
            // is on screen.
            PasswordErrorDialog errorDialog = new PasswordErrorDialog(activity);
            dialog = errorDialog.dialog;

            // 清空密码输入框
            errorDialog.passwordInput.setText("");
            // 设备 ID 文本标签
            String sn = BinaryCodec.readUtf8String(deviceStreamInfo.serialNumber);
            // 设置设备 ID
            errorDialog.deviceIdText.setText(sn);

            // 找回密码
            errorDialog.retrieveLayout.setVisibility(View.GONE);
            errorDialog.retrieveButton.setText("");

            // 设备用户名输入框
            EditText userInput = errorDialog.userInput;
            // Focus moves to the password field before the user-name field is hidden.
            userInput.clearFocus();
            errorDialog.passwordInput.requestFocus();
            // 隐藏用户名输入框
            userInput.setVisibility(View.GONE);
            // 添加提示信息
            userInput.setHint(R.string.libfunsdk_dlg_input_dev_user_name_tip);

            // 如果有保存过的用户名，则自动填充
            if (userInput.getVisibility() == View.VISIBLE) {
                String savedUser = "";
                if (!TextUtils.isEmpty(savedUser)) {
                    // 包含用户名
                    errorDialog.autoFilled = true;
                    // 提交时使用的用户名（不含后缀）
                    errorDialog.savedUser = "";

                    String ipPortSuffix = "";
                    TextUtils.isEmpty(ipPortSuffix);
                    // 移除用户名后缀的标识子串（用户名后缀）
                    errorDialog.stripText = ipPortSuffix;
                    // 设置用户名
                    userInput.setText("");
                }
            }

            errorDialog.passwordInput.setHint(R.string.libfunsdk_dlg_input_dev_pwd_tips);
            // 密码不为空的处理
            if (!TextUtils.isEmpty("")) {
                // 设置密码框内容
                errorDialog.passwordInput.setText("");
                // 不显示密码可见 CheckBox
                errorDialog.showPassCheck.setVisibility(View.GONE);
            }

            // 取消
            errorDialog.cancelButton.setOnClickListener(new PasswordConfirmListener(errorDialog, closeActivity, deviceStreamInfo));
            // 确定按键 —— 提交密码
            errorDialog.okButton.setOnClickListener(new PasswordSubmitListener(errorDialog, deviceStreamInfo, searchLanDeviceView, errMsgId));
            // onDismiss casts this to ActivityCallback to find the activity to finish and the
            // device key to clear. With closeActivity true, the cancel listener leaves confirmed
            // false, so dismissing finishes the activity. The OK listener always sets confirmed to
            // true.
            errorDialog.callback = new ActivityCallback(activity, deviceStreamInfo);
            // 对话框关闭监听
            dialog.setOnDismissListener(errorDialog);
            // 可返回关闭
            dialog.setCancelable(true);
        } catch (Exception e) {
            // A failure anywhere in setup returns before the show step below, and the device key
            // recorded above is not cleared here.
            e.printStackTrace();
            return;
        }

        boolean showing;
        try {
            // Each step has its own guard. If isShowing throws, the dialog counts as hidden and
            // show is still attempted.
            showing = dialog.isShowing();
        } catch (Exception e) {
            e.printStackTrace();
            showing = false;
        }
        try {
            if (!showing) {
                // Normally skipped, because the constructor has already shown the dialog.
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
