package app.solnevex;

import base.BasePresenter;
import app.network.ConfigManager;
import manager.BaseManager;
import app.net.NetManager;
import app.qrrouterview.RouterSetupView;
import app.device.DeviceInfo;
import android.content.Context;
import com.valvitra.v380_sdk.WifiAdmin;

/**
 * Presenter for QR-code router setup. Its manager is always the NetManager singleton.
 */
public final class RouterSetupPresenter extends BasePresenter {
    public DeviceInfo device;
    /** The phone's Wi-Fi: the network it is on, its scan results. */
    public final WifiAdmin wifiAdmin;
    public final RouterSetupView view;

    @Override
    public final BaseManager getManager() {
        return NetManager.getInstance();
    }

    public RouterSetupPresenter(RouterSetupView view) {
        this.view = view;
        this.wifiAdmin = new WifiAdmin((Context) view);
    }

    /** A new pairing: the pending query ends and the pairing gets a new id. */
    public final void prepareConfig() {
        ConfigManager configManager = ConfigManager.getInstance();
        configManager.cancelCall();
        configManager.uuid = null;
        configManager.getUuid();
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
