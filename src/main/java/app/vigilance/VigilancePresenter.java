/*
 * Holds state for the intelligent vigilance screen. setDevId creates the DeviceConfigHandler
 * session for that device. The callbacks fill detail and config from device replies.
 * setSensitivity edits the loaded config in place. session is null until setDevId runs.
 */
package app.vigilance;

import app.device2.DeviceConfigHandler;
import base.BasePresenter;
import config.VigilanceConfig;
import config.VigilanceItemConfig;
import manager.BaseManager;
import app.net.NetManager;
import vigilanceui.VigilanceView;

public final class VigilancePresenter extends BasePresenter {
    public DeviceConfigHandler session;
    public final VigilanceView view;

    public VigilanceConfig detail;

    public VigilanceItemConfig config;

    public VigilancePresenter(VigilanceView view) {
        this.view = view;
    }

    @Override
    public final BaseManager getManager() {
        return NetManager.getInstance();
    }

    @Override
    public final void setDevId(String devId) {
        this.devId = devId;
        // Each call builds a fresh session and replaces the previous one.
        this.session = new DeviceConfigHandler(devId);
    }

    public final void setSensitivity(int sensitivity) {
        // Does nothing before config is loaded or when it has no items. Only the first item is
        // changed.
        if (this.config != null && !this.config.items.isEmpty()) {
            this.config.items.get(0).sensitivity = sensitivity;
        }
    }
}
