package app.device.ability;

import app.ui.host.ActivityHost;

import app.reflect.Preconditions;

import device.DeviceManager;

import app.device2.DeviceConfigHandler;

import devlist.DevListPresenter;

import java.util.ArrayList;

import manager.BaseManager;

import bean.Capabilities;

/**
 * Backs the device ability screen with capability data, an item list and a config handler. The
 * host must be non-null.
 */
public final class DeviceAbilityPresenter extends DevListPresenter {
    public final ArrayList items = new ArrayList();
    public DeviceConfigHandler model;
    public Capabilities data;
    public final ActivityHost view;

    public DeviceAbilityPresenter(ActivityHost ixmPellaNiaView) {
        super();
        // Checked here, so a null host fails at construction instead of at first use.
        Preconditions.checkParameterIsNotNull(ixmPellaNiaView, "ixmPellaNiaView");
        this.view = ixmPellaNiaView;
    }

    @Override
    public final BaseManager getDeviceManager() {
        DeviceManager deviceManager = DeviceManager.getInstance();
        Preconditions.checkExpressionValueIsNotNull(deviceManager, "DeviceManager.getInstance()");
        return deviceManager;
    }
}
