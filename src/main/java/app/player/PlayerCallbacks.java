/*
 * Forwards device callbacks to the presenter's DeviceListener. Device info goes to
 * onDeviceChanged, a changed Setting goes to onEvent, and a window id goes to onProgress. Each
 * forward is skipped while the listener is null, and a disconnect does nothing.
 */
package app.player;

import app.listener2.DeviceListener;
import ble.callback.BleCallback;
import model.FileInfo;
import model.Setting;

public final class PlayerCallbacks extends BleCallback {
    public final PlayerPresenter presenter;

    public PlayerCallbacks(PlayerPresenter presenter) {
        // The value 6 goes to the BleCallback constructor as is.
        super(6);
        this.presenter = presenter;
    }

    @Override
    public void onDeviceInfo(FileInfo deviceInfo) {
        DeviceListener player = presenter.player;
        if (player != null) {
            player.onDeviceChanged(deviceInfo);
        }
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onItemChanged(Setting setting) {
        DeviceListener player = presenter.player;
        if (player != null) {
            player.onEvent(setting);
        }
    }

    @Override
    public void onWindowChanged(int windowId) {
        DeviceListener player = presenter.player;
        if (player != null) {
            player.onProgress(windowId);
        }
    }

}
