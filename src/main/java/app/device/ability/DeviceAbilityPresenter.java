/*
 * Presenter for a device-ability screen. It keeps the ActivityHost given at construction as its
 * view and resolves its manager to the DeviceManager singleton. The items, model and data fields
 * are public and are not set anywhere in this class.
 */
package app.device.ability;

import app.ui.host.ActivityHost;

import kotlin.jvm.internal.Intrinsics;

import device.DeviceManager;

import app.device2.DeviceConfigHandler;

import base.BasePresenter;

import java.util.ArrayList;

import manager.BaseManager;

import model.Capabilities;

public final class DeviceAbilityPresenter extends BasePresenter {
    public final ArrayList items = new ArrayList();
    public DeviceConfigHandler model;
    public Capabilities data;
    public final ActivityHost view;

    public DeviceAbilityPresenter(ActivityHost ixmPellaNiaView) {
        super();
        // A null host fails here at construction rather than later, when the view is first used.
        Intrinsics.checkParameterIsNotNull(ixmPellaNiaView, "ixmPellaNiaView");
        this.view = ixmPellaNiaView;
    }

    @Override
    public final BaseManager getManager() {
        DeviceManager deviceManager = DeviceManager.getInstance();
        // Throws if the singleton accessor returns null, so getManager never hands back null.
        Intrinsics.checkExpressionValueIsNotNull(deviceManager, "DeviceManager.getInstance()");
        return deviceManager;
    }
}
