package app.login;

import app.reflect.Preconditions;
import account.manager.CloudClient;
import app.callback.OptionSetter;
import presenter.DevListPresenter;
import manager.BaseManager;

/**
 * Login presenter; the view must be non-null at construction.
 */
public final class LoginPresenter extends DevListPresenter {
    public final OptionSetter view;

    public LoginPresenter(OptionSetter iLoginView) {
        Preconditions.checkParameterNotNull(iLoginView, "iLoginView");
        this.view = iLoginView;
    }

    @Override // presenter.DevListPresenter
    public final BaseManager getManager() {
        // Returns the shared CloudClient instance after checking that it is not null.
        CloudClient xMAccountManager = CloudClient.getInstance();
        Preconditions.checkExpressionNotNull(xMAccountManager, "XMAccountManager.getInstance()");
        return xMAccountManager;
    }
}
