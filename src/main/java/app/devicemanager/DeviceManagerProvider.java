/*
 * A presenter whose only job is to give BasePresenter the NetManager singleton as its manager.
 */
package app.devicemanager;

import base.BasePresenter;
import manager.BaseManager;
import app.net.NetManager;

public final class DeviceManagerProvider extends BasePresenter {
    @Override
    public final BaseManager getManager() {
        return NetManager.getInstance();
    }
}
