/*
 * Relays message lifecycle events to the login presenter's view: a start enables option 0, a
 * result disables the option indexed by the result code, and handled messages are only
 * null-checked.
 */
package app.login;

import android.os.Message;

import kotlin.jvm.internal.Intrinsics;
import app.message.MessageContent;
import account.manager.DeviceManagerBase;
import app.callback.OptionSetter;

public final class LoginViewCallback implements DeviceManagerBase.MessageListener {
    public final LoginPresenter presenter;

    public LoginViewCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onMessageStarted(int messageId) {
        OptionSetter view = this.presenter.view;
        // A null view raises NullPointerException instead of being skipped silently.
        if (view == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            view.setEnabled(0, true);
        }
    }

    @Override
    public final void onMessageHandled(Message msg, MessageContent messageContent) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(messageContent, "ex");
    }

    @Override
    public final void onMessageResult(int messageId, int result) {
        OptionSetter view = this.presenter.view;
        if (view == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            // The result code doubles as the option index, e.g. result 2 calls setEnabled(2,
            // false).
            view.setEnabled(result, false);
        }
    }
}
