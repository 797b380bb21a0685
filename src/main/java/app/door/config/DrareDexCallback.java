/*
 * Completes a door-setting read for DrareDexPresenter. On success it stores the returned config as
 * selectedDevice and then passes the config's value to DrareDexActivity as the current mode.
 */
package app.door.config;

import config.ShutDownConfig;

import com.valvitra.xm_sdk.ui.device.config.door.view.DrareDexActivity;

import app.net.NetManager;

/**
 * Receives door settings as a ShutDownConfig object, unlike the callbacks that parse strings. An
 * error reports mode 0 with false.
 */
public final class DrareDexCallback implements NetManager.ChannelCallback<Object> {
    public final DrareDexPresenter presenter;

    public DrareDexCallback(DrareDexPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFailed(int msgId, int errorId, String devId, String extra) {
        ((DrareDexActivity) this.presenter.view).onDrareDexResult(0, false);
    }

    @Override
    public final void onSuccess(int msgId, Object response, String devId) {
        ShutDownConfig device = (ShutDownConfig) response;
        // A null response stores nothing and notifies nothing, so in that case the activity gets
        // neither a success nor a failure call.
        if (device != null) {
            // selectedDevice is set before the view is called, so the presenter already holds the
            // config when onDrareDexResult runs.
            this.presenter.selectedDevice = device;
            int currentMode = device.value;
            ((DrareDexActivity) this.presenter.view).onDrareDexResult(currentMode, true);
        }
    }
}
