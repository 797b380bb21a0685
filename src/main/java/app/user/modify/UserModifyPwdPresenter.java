/*
 * Presenter for changing the user's password. It uses the CloudClient singleton as its manager and
 * acts as the message listener, forwarding outcomes to UserModifyPwdActivity through
 * onModifyPwdResult. onMessageResult records the result in code before notifying. onMessageHandled
 * notifies only when the message's arg1 is non-negative, and it leaves code untouched.
 */
package app.user.modify;

import android.os.Message;

import account.manager.CloudClient;
import account.manager.DeviceManagerBase;

import app.message.MessageContent;

import userview.UserModifyView;

import com.valvitra.xm_sdk.ui.user.modify.view.UserModifyPwdActivity;

import base.BasePresenter;

import manager.BaseManager;

public final class UserModifyPwdPresenter extends BasePresenter implements DeviceManagerBase.MessageListener {
    public int code;
    public final UserModifyView view;

    public UserModifyPwdPresenter(UserModifyView view) {
        this.view = view;
    }

    @Override
    public final BaseManager getManager() {
        return CloudClient.getInstance();
    }

    @Override
    public final void onMessageHandled(Message message, MessageContent messageContent) {
        // A negative arg1 skips notification entirely: for example, arg1 = -1 sends nothing, while
        // arg1 = 0 notifies.
        if (message.arg1 >= 0) {
            messageContent.getClass();
            UserModifyView userModifyView = this.view;
            if (userModifyView != null) {
                ((UserModifyPwdActivity) userModifyView).onModifyPwdResult();
            }
        }
    }

    @Override
    public final void onMessageResult(int msgId, int result) {
        // code holds the latest result, and it is stored before the activity is notified.
        this.code = result;
        UserModifyView userModifyView = this.view;
        // view may be null; in that case the result is recorded but no one is notified.
        if (userModifyView != null) {
            ((UserModifyPwdActivity) userModifyView).onModifyPwdResult();
        }
    }

    @Override
    public final void onMessageStarted(int msgId) {
    }
}
