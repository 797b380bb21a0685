package com.valvitra.xm_sdk.ui.device.config.pwdmodify.view;

import android.os.Bundle;
import android.widget.EditText;

import com.valvitra.neteye_ds.R;

import app.modifypwd.ModifyPasswordClickListener;
import base.BaseActivity;
import pwdpresenter.ModifyPwdPresenter;

/**
 * Changes the password of the device in the "devId" extra: its old and new password, sent by
 * ModifyPasswordClickListener. The screen closes once the device has taken the new password.
 */
public class DevModifyPwdActivity extends BaseActivity<ModifyPwdPresenter> {
    public EditText oldPasswordInput;
    public EditText newPasswordInput;

    @Override
    public final ModifyPwdPresenter createPresenter() {
        return new ModifyPwdPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_modify_pwd);
        oldPasswordInput = findViewById(R.id.et_dev_old_pwd);
        newPasswordInput = findViewById(R.id.et_dev_new_pwd);
        findViewById(R.id.btn_dev_modify_pwd).setOnClickListener(new ModifyPasswordClickListener(this));
    }

    /** The device's answer: 0 when it took the new password, else the SDK's error code. */
    public void onModifyPwdResult(int errorId) {
        hideLoading();
        if (errorId == 0) {
            showToast(getString(R.string.dev_modify_pwd_success));
            finish();
        } else {
            showToast(getString(R.string.dev_modify_pwd_failed, errorId));
        }
    }
}
