package com.valvitra.xm_sdk.ui.user.modify.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lib.FunSDK;
import com.valvitra.neteye_ds.R;

import account.manager.CloudClient;
import androidx.activity.result.d_2;
import app.user.modify.UserModifyPwdPresenter;
import base.BaseActivity;
import userview.UserModifyView;

/**
 * Changes the password of the XM cloud account logged in to (CloudClient's user name): the old
 * password, the new one twice. The cloud's answer comes through UserModifyPwdPresenter, its code
 * 0 or the error.
 */
public class UserModifyPwdActivity extends BaseActivity<UserModifyPwdPresenter>
        implements UserModifyView, View.OnClickListener {
    /** The cloud's message for a password change. */
    public static final int MSG_MODIFY_PWD = 5045;

    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;

    @Override
    public final UserModifyPwdPresenter createPresenter() {
        return new UserModifyPwdPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_modify_pwd);
        oldPasswordInput = findViewById(R.id.et_user_old_pwd);
        newPasswordInput = findViewById(R.id.et_user_new_pwd);
        confirmPasswordInput = findViewById(R.id.et_user_new_pwd_confirm);
        findViewById(R.id.btn_user_modify_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String oldPwd = d_2.textOf(oldPasswordInput);
        String newPwd = d_2.textOf(newPasswordInput);
        if (oldPwd.isEmpty() || newPwd.isEmpty()) {
            showToast(getString(R.string.user_login_error_emptypassword));
        } else if (!newPwd.equals(d_2.textOf(confirmPasswordInput))) {
            showToast(getString(R.string.user_register_error_password_unmatched));
        } else {
            presenter.code = 0;
            CloudClient client = (CloudClient) presenter.manager;
            client.listeners.put(MSG_MODIFY_PWD, presenter);
            client.registerStateListener();
            showLoading();
            FunSDK.SysChangePassword(client.handle, client.accessToken, oldPwd, newPwd, 0);
        }
    }

    /** The cloud has answered: presenter.code is 0 when the password was changed, else the error. */
    public void onModifyPwdResult() {
        hideLoading();
        if (presenter.code == 0) {
            showToast(getString(R.string.user_modify_pwd_success));
            finish();
        } else {
            showToast(getString(R.string.user_modify_pwd_failed, presenter.code));
        }
    }
}
