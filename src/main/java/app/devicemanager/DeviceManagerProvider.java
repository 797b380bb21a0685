package app.devicemanager;

import devlist.DevListPresenter;
import manager.BaseManager;
import network.NetManager;

/**
 * Supplies the NetManager singleton as the list's manager.
 */
public final class DeviceManagerProvider extends DevListPresenter {
    @Override // devlist.DevListPresenter
    public final BaseManager getManager() {
        NetManager deviceManager = NetManager.getInstance();
        return deviceManager;
    }
}
