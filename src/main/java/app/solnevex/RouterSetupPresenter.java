package app.solnevex;

import app.base.BasePresenter;
import app.network.ConfigManager;
import app.manager.BaseManager;
import app.net.NetManager;
import app.qrrouterview.RouterSetupView;
import app.routerdevice.RouterDeviceInfo;

/**
 * Presenter for QR-code router setup. Its manager is always the NetManager singleton.
 */
public final class RouterSetupPresenter extends BasePresenter {
    public RouterDeviceInfo device;
    public final RouterSetupView view;

    @Override
    public final BaseManager getManager() {
        return NetManager.getInstance();
    }

    public RouterSetupPresenter(RouterSetupView view) {
        this.view = view;
    }

    /**
     * Cancels the pending ConfigManager call and clears its uuid and listener, so the shared
     * singleton keeps no state from this session.
     */
    public final void release() {
        ((NetManager) this.manager).getClass();
        ConfigManager configManager = ConfigManager.getInstance();
        configManager.cancelCall();
        configManager.uuid = null;
        configManager.listener = null;
    }
}
