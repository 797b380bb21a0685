/*
 * Login presenter that keeps the view callback it was built with and supplies the shared
 * CloudClient instance as its manager.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;
import account.manager.CloudClient;
import app.callback.OptionSetter;
import base.BasePresenter;
import manager.BaseManager;

public final class LoginPresenter extends BasePresenter {
    public final OptionSetter view;

    public LoginPresenter(OptionSetter iLoginView) {
        // Throws at once on a null view, so view holds a non-null value once construction
        // succeeds.
        Intrinsics.checkNotNullParameter(iLoginView, "iLoginView");
        this.view = iLoginView;
    }

    @Override
    public final BaseManager getManager() {
        CloudClient cloudClient = CloudClient.getInstance();
        // Throws if getInstance returned null, so callers of getManager never receive null.
        Intrinsics.checkNotNullExpressionValue(cloudClient, "XMAccountManager.getInstance()");
        return cloudClient;
    }
}
