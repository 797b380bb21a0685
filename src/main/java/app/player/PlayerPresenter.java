/*
 * Owns the DeviceListener that PlayerCallbacks and PlayerEventHandler forward to, creates a
 * PlayerCallbacks bound to itself, and uses the AccountManager singleton as its manager.
 */
package app.player;

import account.manager.AccountManager;
import app.listener2.DeviceListener;
import manager.BaseManager;
import base.BasePresenter;

public final class PlayerPresenter extends BasePresenter {
    public final DeviceListener player;
    public final PlayerCallbacks listener = new PlayerCallbacks(this);

    public PlayerPresenter(DeviceListener player) {
        this.player = player;
    }

    @Override
    public final BaseManager getManager() {
        return AccountManager.getInstance();
    }

}
