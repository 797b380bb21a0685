package com.valvitra.xm_sdk.ui.user.info.view;

import android.os.Bundle;
import android.widget.TextView;

import com.lib.FunSDK;
import com.valvitra.neteye_ds.R;

import account.manager.CloudClient;
import app.device.CloudUserInfo;
import base.BaseActivity;
import userinfo.UserInfoCallback;
import userinfoview.UserInfoHost;

/**
 * The XM cloud account's information: the account logged in to (CloudClient's user name) and what
 * the cloud answers for it (message 5049, kept by CloudClient), or that it can't be had.
 */
public class UserInfoActivity extends BaseActivity<UserInfoCallback> implements UserInfoHost {
    /** The cloud's message for the user information. */
    public static final int MSG_USER_INFO = 5049;

    public TextView userNameText;
    public TextView userInfoText;

    @Override
    public final UserInfoCallback createPresenter() {
        return new UserInfoCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        userNameText = findViewById(R.id.tv_user_name);
        userInfoText = findViewById(R.id.tv_user_info);
        CloudClient client = (CloudClient) presenter.manager;
        userNameText.setText(client.accessToken);
        client.userInfo = null;
        client.listeners.put(MSG_USER_INFO, presenter);
        client.registerStateListener();
        showLoading();
        FunSDK.SysGetUserInfo(client.handle, client.accessToken, client.sessionId, 0);
    }

    /** Shows the information the cloud gave, or that it gave none. */
    public void refreshUserInfo() {
        hideLoading();
        CloudUserInfo info = ((CloudClient) presenter.manager).userInfo;
        if (info == null) {
            userInfoText.setText(R.string.user_info_unavailable);
        } else {
            userInfoText.setText(getString(R.string.user_info_format, info.username, info.mail, info.phone));
        }
    }
}
