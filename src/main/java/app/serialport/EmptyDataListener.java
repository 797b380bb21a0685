package app.serialport;

import app.net.NetManager;

/**
 * Callback that discards both the received data and any failure.
 */
public final class EmptyDataListener implements NetManager.ChannelCallback<byte[]> {
    @Override
    public final void onSuccess(int msgId, byte[] o, String channelName) {
    }

    @Override
    public final void onFailed(int msgId, int errorId, String errorMsg, String channelName) {
    }
}
