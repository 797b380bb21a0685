/*
 * Listens for device manager messages on behalf of a user info screen and has that screen reload
 * its user info both when a message starts and when its result arrives. Handled messages are
 * ignored, and the manager it reports is the CloudClient singleton.
 */
package userinfo;

import android.os.Message;

import account.manager.CloudClient;
import account.manager.DeviceManagerBase;

import app.message.MessageContent;

import com.valvitra.xm_sdk.ui.user.info.view.UserInfoActivity;

import manager.BaseManager;

import base.BasePresenter;

import userinfoview.UserInfoHost;

public final class UserInfoCallback extends BasePresenter implements DeviceManagerBase.MessageListener {
    public final UserInfoHost activity;

    public UserInfoCallback(UserInfoHost activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessageResult(int msgID, int result) {
        // The host must be a UserInfoActivity, because it is cast before refreshUserInfo is
        // called.
        if (activity != null) {
            ((UserInfoActivity) activity).refreshUserInfo();
        }
    }


    @Override
    public final void onMessageHandled(Message message, MessageContent content) {

    }

    @Override
    public final void onMessageStarted(int msgID) {
        if (activity != null) {
            ((UserInfoActivity) activity).refreshUserInfo();
        }
    }

    @Override
    public final BaseManager getManager() {
        return CloudClient.getInstance();
    }
}
