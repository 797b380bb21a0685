/*
 * Callback whose success and failure handlers both do nothing, so a request sent with it reports
 * nowhere.
 */
package app.door.config;

import app.net.NetManager;

public final class NoOpResultCallback implements NetManager.ChannelCallback {
    public NoOpResultCallback() {
    }

    @Override
    public final void onFailed(int msgId, int errorId, String devId, String extra) {
    }

    @Override
    public final void onSuccess(int msgId, Object response, String devId) {
    }
}
