package fh;

import android.os.Message;

import com.lib.FunSDK;

import java.util.regex.Pattern;

import account.manager.CloudClient;
import account.manager.DeviceManagerBase;
import app.message.MessageContent;
import base.BasePresenter;
import eh.UserRegisterView;
import manager.BaseManager;

/**
 * Sign-up to the XM cloud (UserRegisterActivity): sends the e-mail or phone verification code,
 * checks whether a user name is free and signs up, each through the cloud client. The cloud's
 * answer is kept as code (the request's message: 5041 e-mail code sent, 5010 phone code sent,
 * 5042 signed up by e-mail, 5011 by phone, 5046 user name free) and status (0, or the error).
 * Each request method says whether the request went out.
 */
public final class UserRegisterPresenter extends BasePresenter implements DeviceManagerBase.MessageListener {
    public static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public int status;
    public int code;
    public final UserRegisterView view;

    public UserRegisterPresenter(UserRegisterView view) {
        this.view = view;
    }

    @Override
    public final BaseManager getManager() {
        return CloudClient.getInstance();
    }

    /** Whether email is an e-mail address (name@domain.tld). */
    public final boolean isEmailNameValid(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public final boolean requestEmailMsg(String email) {
        CloudClient client = listen(5041);
        return FunSDK.SysSendEmailCode(client.handle, email, 0) == 0;
    }

    public final boolean requestPhoneMsg(String userName, String phone) {
        CloudClient client = listen(5010);
        return FunSDK.SysSendPhoneCode(client.handle, userName, phone, 0) == 0;
    }

    public final boolean regeistByEmail(String userName, String password, String email, String verifyCode) {
        CloudClient client = listen(5042);
        return FunSDK.SysRegisterByEmail(client.handle, userName, password, email, verifyCode, 0) == 0;
    }

    public final boolean regeist(String userName, String password, String phone, String verifyCode) {
        CloudClient client = listen(5011);
        return FunSDK.SysRegisterByPhone(client.handle, userName, password, phone, verifyCode, 0) == 0;
    }

    /** Signs up without an e-mail address or phone: the phone sign-up with none. */
    public final boolean regeistNotBind(String userName, String password, String phone, String verifyCode) {
        return regeist(userName, password, phone, verifyCode);
    }

    public final boolean requestValiUserName(String userName) {
        CloudClient client = listen(5046);
        return FunSDK.SysCheckUserName(client.handle, userName, 0) == 0;
    }

    /** The cloud client, with this presenter told of its answer to message msgId. */
    private CloudClient listen(int msgId) {
        CloudClient client = (CloudClient) manager;
        client.listeners.put(msgId, this);
        client.registerStateListener();
        return client;
    }

    @Override
    public final void onMessageStarted(int msgId) {
        status = 0;
        code = msgId;
        if (view != null) {
            view.showRegisterResult();
        }
    }

    @Override
    public final void onMessageResult(int msgId, int errorId) {
        status = errorId;
        code = msgId;
        if (view != null) {
            view.showRegisterResult();
        }
    }

    @Override
    public final void onMessageHandled(Message message, MessageContent content) {
    }
}
