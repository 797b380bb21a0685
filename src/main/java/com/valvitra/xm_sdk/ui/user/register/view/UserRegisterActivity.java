/*
 * Runs a user sign-up screen that works in e-mail or phone mode, chosen by a radio group and
 * tracked in emailMode. Each button press checks the text fields locally and shows a toast for the
 * first rule that fails. If every rule passes, it hands the request to the presenter and shows a
 * loading indicator. The presenter answers later through showRegisterResult, which reads the
 * presenter's status and code fields to pick a toast or close the screen. Every presenter call
 * here casts the inherited presenter field back to the type built in createPresenter.
 */
package com.valvitra.xm_sdk.ui.user.register.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.activity.result.d_2;

import com.lib.FunSDK;
import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

public class UserRegisterActivity extends base.BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, eh.UserRegisterView {

    public XTitleBar titleBar;
    public RadioGroup radioGroup;
    public Button verifyCodeButton;
    public EditText userNameEditText;
    public EditText emailEditText;
    public EditText phoneEditText;
    public EditText verifyCodeEditText;
    public EditText passwordEditText;
    public EditText passwordConfirmEditText;
    /**
     * Mirrors the selected radio button. Only the verification-code button reads it; the register
     * button asks the radio group directly.
     */
    public boolean emailMode = true;

    // presenter
    @Override
    public final base.BasePresenter createPresenter() {
        // Every presenter call in this class casts the inherited presenter to this type, so
        // returning any other type would fail at those casts.
        return new fh.UserRegisterPresenter(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_register);
        titleBar = findViewById(R.id.layoutTop);
        titleBar.setLeftClick(this);
        titleBar.setBottomTip(UserRegisterActivity.class.getName());

        radioGroup = (RadioGroup) findViewById(R.id.radioRegisterMode);
        // Set before the check call below, so that selecting e-mail runs onCheckedChanged.
        radioGroup.setOnCheckedChangeListener(this);

        userNameEditText = (EditText) findViewById(R.id.userRegisterUserName);
        emailEditText = (EditText) findViewById(R.id.userRegisterEmail);
        phoneEditText = (EditText) findViewById(R.id.userRegisterPhone);
        verifyCodeEditText = (EditText) findViewById(R.id.userRegisterVerifyCode);
        passwordEditText = (EditText) findViewById(R.id.userRegisterPasswd);
        passwordConfirmEditText = (EditText) findViewById(R.id.userRegisterPasswdConfirm);
        // One local variable is reused for three buttons because only their click listeners are
        // needed. All clicks go to onClick and are told apart by view id.
        Button button = findViewById(R.id.btn_register_not_bind);
        button.setOnClickListener(this);
        verifyCodeButton = (Button) findViewById(R.id.btnGetVerifyCode);
        verifyCodeButton.setOnClickListener(this);
        button = (Button) findViewById(R.id.userRegisterBtn);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.btnUserNameRepeat);
        button.setOnClickListener(this);

        radioGroup.check(R.id.radioBtnRegisterByEmail);
        // Also applied directly, because check raises no callback when the button is already
        // selected, and the layouts must still match emailMode.
        updateRegisterMode(emailMode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userRegisterBtn: {
                String userName = userNameEditText.getText().toString();
                String password = passwordEditText.getText().toString();
                String passwordConfirm = passwordConfirmEditText.getText().toString();

                String tip = null;
                // Rules run in order and the first failure sets tip. For example, name "abc" with
                // matching 8-character passwords passes the empty and match checks, then stops at
                // the 6 to 16 name-length rule.
                if (userName == null || userName.length() == 0) {
                    tip = getString(R.string.user_login_error_emptyusername);
                } else if (password == null || password.length() == 0) {
                    tip = getString(R.string.user_login_error_emptypassword);
                } else if (!password.equals(passwordConfirm)) {
                    tip = getString(R.string.user_register_error_password_unmatched);
                } else if (userName.length() > 16 || userName.length() < 6) {
                    tip = getString(R.string.user_register_error_username_length);
                } else if (password.length() < 8) {
                    tip = getString(R.string.user_register_error_password_length);
                } else {
                    // The mode is read from the radio group here rather than from emailMode.
                    boolean radioBtnRegisterByEmailChecked = R.id.radioBtnRegisterByEmail == radioGroup.getCheckedRadioButtonId();
                    if (radioBtnRegisterByEmailChecked) { // 邮箱注册
                        String email = d_2.textOf(emailEditText);
                        String verifyCode = d_2.textOf(verifyCodeEditText);
                        // An address needs an "@" before the presenter's own validity check is
                        // asked.
                        if (email == null || email.length() == 0 || !email.contains("@")) {
                            tip = getString(R.string.user_login_error_email);
                        } else if (!((fh.UserRegisterPresenter) presenter).isEmailNameValid(email)) {
                            tip = getString(R.string.user_login_error_email);
                        } else if (verifyCode == null || verifyCode.length() == 0) {
                            tip = getString(R.string.user_login_error_emptyverifycode);
                        } else {
                            // When the request returns true, loading stays up until
                            // showRegisterResult hides it. A false return means no request went
                            // out, so loading is hidden here and a generic error is shown.
                            showLoading();
                            boolean reqSucc = ((fh.UserRegisterPresenter) presenter).regeistByEmail(userName, password, email, verifyCode);
                            if (!reqSucc) {
                                hideLoading();
                                tip = getString(R.string.guide_message_error_call);
                            }
                        }
                    } else { // 手机注册
                        String phone = d_2.textOf(phoneEditText);
                        String verifyCode = d_2.textOf(verifyCodeEditText);
                        // Phone numbers must be exactly 11 characters; no other format check is
                        // done here.
                        if (phone.length() != 11) {
                            tip = getString(R.string.user_login_error_phone_number);
                        } else if (verifyCode == null || verifyCode.length() == 0) {
                            tip = getString(R.string.user_login_error_emptyverifycode);
                        } else {
                            showLoading();
                            boolean reqSucc = ((fh.UserRegisterPresenter) presenter).regeist(userName, password, phone, verifyCode);
                            if (!reqSucc) {
                                hideLoading();
                                tip = getString(R.string.guide_message_error_call);
                            }
                        }
                    }
                }
                // At most one toast per press, for whichever rule failed or request was refused.
                if (tip != null) {
                    showToast(tip);
                }
                break;
            }
            case R.id.btnGetVerifyCode: {
                String tip = null;
                String userName = userNameEditText.getText().toString();
                String phone = d_2.textOf(phoneEditText);
                String email = d_2.textOf(emailEditText);
                // Sending a code needs a user name and the contact field of the current mode.
                // Unlike registration, the e-mail here skips the "@" check and goes straight to
                // the presenter.
                if (userName == null || userName.length() == 0) {
                    tip = getString(R.string.user_login_error_emptyusername);
                } else if (emailMode) {
                    if (!((fh.UserRegisterPresenter) presenter).isEmailNameValid(email)) {
                        tip = getString(R.string.user_login_error_email);
                    } else {
                        showLoading();
                        boolean reqSucc = ((fh.UserRegisterPresenter) presenter).requestEmailMsg(email);
                        if (!reqSucc) {
                            hideLoading();
                            tip = getString(R.string.guide_message_error_call);
                        }
                    }
                } else if (phone.length() != 11) {
                    tip = getString(R.string.user_login_error_phone_number);
                } else {
                    showLoading();
                    boolean reqSucc = ((fh.UserRegisterPresenter) presenter).requestPhoneMsg(userName, phone);
                    if (!reqSucc) {
                        hideLoading();
                        tip = getString(R.string.guide_message_error_call);
                    }
                }
                if (tip != null) {
                    showToast(tip);
                }
                break;
            }
            case R.id.btnUserNameRepeat: {
                String userName = userNameEditText.getText().toString();
                // An empty name is ignored without a message. Any answer arrives through
                // showRegisterResult, which hides loading even though none was shown here.
                if (userName != null && userName.length() != 0) {
                    ((fh.UserRegisterPresenter) presenter).requestValiUserName(userName);
                }
                break;
            }
            // Registers using the same name and password rules as the register button, but with no
            // contact or code, passing empty strings for them. No loading indicator is shown and
            // the call's result is not checked.
            case R.id.btn_register_not_bind:
                String userName = userNameEditText.getText().toString();
                String password = passwordEditText.getText().toString();
                String passwordConfirm = passwordConfirmEditText.getText().toString();
                // -1 marks no error, since tip holds a string resource id in this branch.
                int tip = -1;
                if (userName.length() == 0) {
                    tip = R.string.user_login_error_emptyusername;
                } else if (password.length() == 0) {
                    tip = R.string.user_login_error_emptypassword;
                } else if (!password.equals(passwordConfirm)) {
                    tip = R.string.user_register_error_password_unmatched;
                } else if (userName.length() > 16 || userName.length() < 6) {
                    tip = R.string.user_register_error_username_length;
                } else if (password.length() < 8) {
                    tip = R.string.user_register_error_password_length;
                } else {
                    ((fh.UserRegisterPresenter) presenter).regeistNotBind(userName, password, "", "");
                }
                if (tip != -1) {
                    showToast(getString(tip));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Ids other than the two mode buttons leave emailMode unchanged.
        switch (id) {
            case R.id.radioBtnRegisterByEmail:
                emailMode = true;
                updateRegisterMode(emailMode);
                break;
            case R.id.radioBtnRegisterByCellphone:
                emailMode = false;
                updateRegisterMode(emailMode);
                break;
        }
    }

    public final void updateRegisterMode(boolean isEmailMode) {
        // Exactly one of the phone and e-mail layouts is visible after this.
        if (isEmailMode) {
            findViewById(R.id.layoutRegisterPhone).setVisibility(View.GONE);
            findViewById(R.id.layoutRegisterEmail).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layoutRegisterPhone).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutRegisterEmail).setVisibility(View.GONE);
        }
        // Every mode switch leaves the verification-code button enabled, with white text on the
        // common button background.
        verifyCodeButton.setEnabled(true);
        verifyCodeButton.setTextColor(getResources().getColor(R.color.white));
        verifyCodeButton.setBackgroundResource(R.drawable.common_button_selector);
    }

    @Override
    public final void showRegisterResult() {
        // Called for every presenter answer, so loading is hidden first whatever the outcome.
        hideLoading();

        String tip = "";
        // A status of 0 is handled by code. Any other status is shown as its number; for example,
        // a status of -1 shows the toast "-1".
        if (((fh.UserRegisterPresenter) presenter).status == 0) {
            switch (((fh.UserRegisterPresenter) presenter).code) {
                // verification code sent by e-mail or by phone
                case 5041:
                case 5010:
                    tip = getString(R.string.guide_message_request_phone_msg_success);
                    break;
                // registered by e-mail or by phone
                case 5042:
                case 5011:
                    showToast(getString(R.string.guide_message_register_user_success));
                    finish();
                    // Returns before the shared toast, because its own toast is already shown and
                    // the screen is closing.
                    return;
                // user name is available
                case 5046:
                    tip = getString(R.string.guide_message_username_fine);
                    break;
                default:
                    // Unlisted codes end without any toast.
                    return;
            }
        } else {
            tip = "" + ((fh.UserRegisterPresenter) presenter).status;
        }
        showToast(tip);
    }
}
