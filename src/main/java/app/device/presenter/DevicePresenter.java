/*
 * Presenter for the device page. Each getManager call builds a new MonitorHandler with this
 * presenter as its callback. Every MonitorCallback method here has an empty body, so monitor
 * messages, errors, progress and results reaching it cause no action.
 */
package app.device.presenter;

import android.os.Message;

import base.BasePresenter;
import app.device.DeviceContext;
import manager.BaseManager;
import app.message.MessageContent;
import app.monitor.MonitorHandler;

/**
 * 设备页面Presenter
 */
public final class DevicePresenter extends BasePresenter implements MonitorHandler.MonitorCallback {

    public DevicePresenter(DeviceContext deviceCxt) {
        super();
    }

    @Override
    public final BaseManager getManager() {
        // Each call returns a new handler rather than a cached one.
        return new MonitorHandler(this);
    }

    @Override
    public final void onMessage(Message msg, MessageContent msgContext) {
        // Empty
    }

    @Override
    public final void onError(int hMonitor, String devId) {
        // empty
    }

    @Override
    public final void onChange(int len, int size) {
        // empty
    }

    @Override
    public final void onStart() {
        // empty
    }

    @Override
    public final void onStop() {
        // empty
    }

    @Override
    public final void onFinish() {
        // empty
    }

    @Override
    public final void onRequest(MessageContent ctx) {
        // empty
    }

    @Override
    public final void onResult(int cmd, String json) {
        // empty
    }

    @Override
    public final void onConnected() {
        // empty
    }
}
