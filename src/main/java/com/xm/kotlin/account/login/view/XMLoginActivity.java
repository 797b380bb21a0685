/*
 * Login screen. onCreate finds the username and password fields and gives the login button a
 * LoginClickListener; prepareLogin hides the soft keyboard before a request is sent. The result
 * comes back through setEnabled: a failure shows a long toast with the error code, and a success
 * opens DevListActivity, passing the presenter's devId as "devId" when a presenter exists.
 */
package com.xm.kotlin.account.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.login.click.LoginClickListener;
import base.BaseActivity;
import base.BasePresenter;

import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.add.list.view.DevListActivity;
import com.xm.ui.widget.BtnColorBK;
import com.xm.ui.widget.XMEditText;
import com.xm.ui.widget.XMPwdEditText;

import app.callback.OptionSetter;
import app.login.LoginPresenter;

@SuppressWarnings("unchecked")
public final class XMLoginActivity extends BaseActivity implements OptionSetter {
    public XMEditText usernameEdit;
    public XMPwdEditText passwordEdit;

    @Override
    public final void setEnabled(int errorCode, boolean isSuccess) {
        if (!isSuccess) {
            // The message is the failure text, a colon and the code; code 101, for example, ends
            // it with ":101".
            String content = getString(R.string.libfunsdk_login_failed) + ":" + errorCode;
            Toast.makeText(this, content, Toast.LENGTH_LONG).show();
        } else {
            // 跳转到主页: the account's device list
            Intent intent = new Intent(this, DevListActivity.class);
            BasePresenter presenter = this.presenter;
            if (presenter != null) {
                // Without a presenter, DevListActivity is started with no "devId" extra.
                intent.putExtra("devId", presenter.devId);
            }
            // The login screen is not finished, so going back from the device list returns here.
            startActivity(intent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funsdk_xm_activity_login);

        usernameEdit = (XMEditText) findViewById(R.id.et_account_username);
        passwordEdit = (XMPwdEditText) findViewById(R.id.et_account_pwd);

        // 触发点击，发起登录请求
        BtnColorBK loginButton = (BtnColorBK) findViewById(R.id.login_page_btn_login);
        loginButton.setOnClickListener(new LoginClickListener(this));
    }

    /** Before a login is sent: the soft keyboard goes, so that the result can be seen. */
    public final void prepareLogin() {
        View focus = getCurrentFocus();
        // The keyboard is hidden only when some view has focus, since its window token is needed.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public final BasePresenter createPresenter() {
        return new LoginPresenter(this);
    }
}
