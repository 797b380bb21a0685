/*
 * Callback that ignores every outcome: both onSuccess and onFailed have empty bodies and touch no
 * state.
 */
package app.door.config;

import app.net.NetManager;

public final class NoOpSelectCallback implements NetManager.ChannelCallback {
    public NoOpSelectCallback() {
    }

    @Override
    public final void onFailed(int msgId, int errorId, String devId, String extra) {
    }

    @Override
    public final void onSuccess(int msgId, Object response, String devId) {
    }
}
