package app.door.config;

import app.net.NetManager;

/**
 * Raw-typed callback that ignores both outcomes. Use it where the result does not matter.
 */
public final class NoOpResultCallback implements NetManager.ChannelCallback {
    public NoOpResultCallback() {
    }

    @Override
    public final void onFailed(int channel, int errorCode, String message, String rawMessage) {
    }

    @Override
    public final void onSuccess(int channel, Object obj, String message) {
    }
}
