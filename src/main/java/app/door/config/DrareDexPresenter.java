package app.door.config;

import base.BasePresenter;

import bean.DoorAbility;
import config.ShutDownConfig;

import app.net.NetManager;

import app.device2.DeviceConfigHandler;

import doorview.DrareDexView;

import manager.BaseManager;

/**
 * Holds state written by the door callbacks. selectedDevice comes from DrareDexCallback and
 * ability from DrareDexSelectCallback. Both report results through view.
 */
public final class DrareDexPresenter extends BasePresenter {
    public DoorAbility ability;
    public DeviceConfigHandler deviceModel;
    public ShutDownConfig selectedDevice;
    public final DrareDexView view;

    public DrareDexPresenter(DrareDexView view) {
        this.view = view;
    }

    @Override
    public final BaseManager getManager() {
        return NetManager.getInstance();
    }

    @Override
    public final void setDevId(String devId) {
        this.devId = devId;
        ((NetManager) this.manager).getClass();
        // Rebuilt on every serial change, so the handler always matches devId.
        this.deviceModel = new DeviceConfigHandler(devId);
    }
}
