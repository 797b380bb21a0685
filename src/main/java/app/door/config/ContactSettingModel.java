package app.door.config;

import base.BasePresenter;

import app.net.NetManager;

import app.device2.DeviceConfigHandler;

import doorview.ContactModelHost;

import manager.BaseManager;

/**
 * The host passed in is not kept. setDevId builds the config handler that the host's requests go
 * through.
 */
public final class ContactSettingModel extends BasePresenter {
    public DeviceConfigHandler deviceModel;

    public ContactSettingModel(ContactModelHost contactModelHost) {
    }

    @Override
    public final BaseManager getManager() {
        return NetManager.getInstance();
    }

    @Override
    public final void setDevId(String devId) {
        this.devId = devId;
        ((NetManager) this.manager).getClass();
        this.deviceModel = new DeviceConfigHandler(devId);
    }
}
