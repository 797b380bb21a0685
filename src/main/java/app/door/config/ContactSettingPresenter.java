/*
 * Presenter for the door-contact settings screen. The save, search and update callbacks read its
 * view and write the parsed contact list into contacts. deviceModel stays null until setDevId
 * runs.
 */
package app.door.config;

import base.BasePresenter;

import lock.DoorManagerInfo;

import app.net.NetManager;

import app.device2.DeviceConfigHandler;

import doorview.ContactSettingView;

import java.util.List;

import manager.BaseManager;

public final class ContactSettingPresenter extends BasePresenter {
    public List<DoorManagerInfo> contacts;
    public DeviceConfigHandler deviceModel;
    public final ContactSettingView view;

    public ContactSettingPresenter(ContactSettingView view) {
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
        // Each call builds a new DeviceConfigHandler for the given devId and replaces the previous
        // one.
        this.deviceModel = new DeviceConfigHandler(devId);
    }
}
