/*
 * Holds the connect view for CalvoTorListener to read, and hands BasePresenter the AccountManager
 * singleton as its manager.
 */
package app.calvotor;

import account.manager.AccountManager;
import contract.DevSnConnectView;
import manager.BaseManager;
import base.BasePresenter;

public final class CalvoTorPresenter extends BasePresenter {
    /**
     * This may be null. CalvoTorListener checks it before every update.
     */
    public final DevSnConnectView view;

    public CalvoTorPresenter(DevSnConnectView view) {
        this.view = view;
    }

    @Override
    public final BaseManager getManager() {
        return AccountManager.getInstance();
    }
}
