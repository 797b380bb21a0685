package app.door.config;

import app.net.NetManager;

/**
 * Raw-typed callback that discards both success and error. It matches NoOpResultCallback.
 */
public final class NoOpSelectCallback implements NetManager.ChannelCallback {
    public NoOpSelectCallback() {
    }

    @Override
    public final void onFailed(int channel, int errorCode, String message, String rawMessage) {
    }

    @Override
    public final void onSuccess(int channel, Object obj, String message) {
    }
}
