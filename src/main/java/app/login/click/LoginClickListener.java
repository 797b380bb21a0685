/*
 * Handles a tap on the login button. It reads the user name and password from the login activity's
 * two text fields and stores them on the presenter's manager (treated as a CloudClient) and on the
 * DeviceManager singleton. It also registers a LoginViewCallback under key 5000. When both strings
 * are non-empty, it then starts the FunSDK device-list request and hands a LoginParamsReader to
 * the shared thread pool.
 */
package app.login.click;

import android.text.TextUtils;
import android.view.View;

import account.manager.CloudClient;
import app.device.DeviceManager;
import app.device.LoginParamsReader;
import app.login.LoginPresenter;
import app.login.LoginViewCallback;
import kotlin.jvm.internal.Intrinsics;

import com.lib.FunSDK;
import com.xm.kotlin.account.login.view.XMLoginActivity;
import com.xm.ui.widget.XMEditText;
import com.xm.ui.widget.XMPwdEditText;

import manager.BaseManager;

import threading.ThreadPool;

/**
 * @Description 登录点击事件
 *
 */
public final class LoginClickListener implements View.OnClickListener {

    /**
     * The activity whose presenter and text fields every click reads; it is fixed at construction.
     */
    public final XMLoginActivity activity;

    public LoginClickListener(XMLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // prepareLogin runs before anything is read. A null presenter, text field or manager below
        // ends the click with the NullPointerException that Intrinsics.throwNpe raises.
        this.activity.prepareLogin();
        LoginPresenter presenter = (LoginPresenter) this.activity.presenter;
        if (presenter == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        XMEditText usernameEdit = this.activity.usernameEdit;
        if (usernameEdit == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String userName = usernameEdit.getEditText();
        Intrinsics.checkNotNull(userName, "etUserName!!.editText");
        XMPwdEditText passwordEdit = this.activity.passwordEdit;
        if (passwordEdit == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String password = passwordEdit.getEditText();
        Intrinsics.checkNotNull(password, "etPassword!!.editText");

        BaseManager model = presenter.manager;
        if (model == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The manager must be a CloudClient, or the cast throws ClassCastException.
        CloudClient cloudClient = (CloudClient) model;
        LoginViewCallback loginViewCallback = new LoginViewCallback(presenter);
        // The user name goes into accessToken and the password into sessionId, here and on the
        // DeviceManager singleton. This happens even when either is empty, so earlier values are
        // overwritten before the check below.
        cloudClient.accessToken = userName;
        cloudClient.sessionId = password;
        DeviceManager.getInstance().username = userName;
        DeviceManager.getInstance().sessionId = password;
        // The callback is registered before the emptiness check, so it is in place even when no
        // request is sent.
        cloudClient.listeners.put(5000, loginViewCallback);
        // The request goes out only when TextUtils.isEmpty returns false for both strings.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            // registerStateListener is called before the request goes out.
            cloudClient.registerStateListener();
            FunSDK.SysGetDevList(cloudClient.handle, userName, password, 0);
            // status is set to 6 right after the request is issued, not when it completes.
            DeviceManager.getInstance().status = 6;
            // The reader is handed to ThreadPool.executor, so onClick returns without waiting for
            // it.
            LoginParamsReader loginParamsReader = new LoginParamsReader();
            ThreadPool.executor.execute(loginParamsReader);
        }
    }
}
