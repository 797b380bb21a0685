package app.door.config;

import device.DeviceManager;

/**
 * Raw-typed callback that discards both success and error. It matches NoOpResultCallback.
 */
public final class NoOpSelectCallback implements DeviceManager.ChannelCallback {
    public NoOpSelectCallback() {
    }

    @Override
    public final void onError(int channel, int errorCode, String message, String rawMessage) {
    }

    @Override
    public final void onSuccess(int channel, Object obj, String message) {
    }
}
