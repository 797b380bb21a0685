package app.door.config;

import base.BasePresenter;

import device.DeviceManager;

import app.device2.DeviceConfigHandler;

import doorview.ContactModelHost;

import manager.BaseManager;

/**
 * The host passed in is not kept. setDevId builds a handler but keeps no reference to it.
 */
public final class ContactSettingModel extends BasePresenter {
    public ContactSettingModel(ContactModelHost contactModelHost) {
    }

    @Override
    public final BaseManager getManager() {
        return DeviceManager.getInstance();
    }

    @Override
    public final void setDevId(String str) {
        this.devId = str;
        ((DeviceManager) this.manager).getClass();
        new DeviceConfigHandler(str);
    }
}
