/*
 * Reports login outcomes on the user login screen. getManager gives BasePresenter the
 * AccountManager singleton, and the two result callbacks record an error code and then call
 * onLoginResult on the view. The view must be a UserLoginActivity for that cast to succeed.
 */
package app.login.presenter;

import android.os.Message;
import android.util.Log;

import account.manager.AccountManager;
import account.manager.DeviceManagerBase;
import app.message.MessageContent;

import com.valvitra.xm_sdk.ui.user.login.view.UserLoginActivity;

import base.BasePresenter;

import manager.BaseManager;

import loginview.UserLoginView;

/**
 * @Description 用户登录页面 登录
 */
public final class UserLoginPresenter extends BasePresenter implements DeviceManagerBase.MessageListener {

    /**
     * Holds 0 after onMessageStarted, or else the last errorId passed to onMessageResult, until
     * the next callback replaces it.
     */
    public int errorId;
    public final UserLoginView view;

    public UserLoginPresenter(UserLoginView view) {
        this.view = view;
    }

    @Override
    public BaseManager getManager() {
        // Returns the AccountManager singleton rather than a new instance.
        return AccountManager.getInstance();
    }

    @Override
    public void onMessageHandled(Message msg, MessageContent msgContent) {
        // Only logs; neither errorId nor the view is touched.
        Log.i("UserLoginPresenter", "onFunSDKResult msg = " + msg.toString());

    }

    @Override
    public void onMessageResult(int msgId, int errorId) {
        Log.i("UserLoginPresenter", "用户登录 onFailed" + " msgId = " + msgId + ", errorId = " + errorId);
        // Stored before the view is notified, so onLoginResult can read the new value.
        this.errorId = errorId;
        if (this.view != null) {
            ((UserLoginActivity) this.view).onLoginResult();
        }
    }

    @Override
    public void onMessageStarted(int msgId) {
     Log.i("UserLoginPresenter", "用户登录 onSuccess" + " msgId = " + msgId );
        // Reset to 0 before the view is notified.
        this.errorId = 0;
        if (this.view != null) {
            ((UserLoginActivity) this.view).onLoginResult();
        }else{
            Log.i("UserLoginPresenter", "用户登录 iUserLoginView = null " + msgId );
        }
    }
}
