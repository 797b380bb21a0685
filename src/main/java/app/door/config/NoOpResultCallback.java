package app.door.config;

import device.DeviceManager;

/**
 * Raw-typed callback that ignores both outcomes. Use it where the result does not matter.
 */
public final class NoOpResultCallback implements DeviceManager.ChannelCallback {
    public NoOpResultCallback() {
    }

    @Override
    public final void onError(int channel, int errorCode, String message, String rawMessage) {
    }

    @Override
    public final void onSuccess(int channel, Object obj, String message) {
    }
}
