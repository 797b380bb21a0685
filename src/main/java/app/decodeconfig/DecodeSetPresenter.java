/*
 * Presenter for the decode settings screen that uses the NetManager singleton as its manager;
 * setting a device id opens a DeviceConfigHandler for that id and stores the id.
 */
package app.decodeconfig;

import base.BasePresenter;
import app.decodeconfigview.DecodeSetView;
import app.device2.DeviceConfigHandler;
import manager.BaseManager;
import app.net.NetManager;

public final class DecodeSetPresenter extends BasePresenter {
    public DeviceConfigHandler session;
    public final DecodeSetView view;

    @Override
    public final BaseManager getManager() {
        return NetManager.getInstance();
    }

    public DecodeSetPresenter(DecodeSetView view) {
        this.view = view;
    }

    @Override
    public final void setDevId(String uid) {
        ((NetManager) this.manager).getClass();
        // Each call replaces the earlier handler, so session follows the last id set.
        this.session = new DeviceConfigHandler(uid);
        this.devId = uid;
    }
}
