/*
 * Byte-array channel callback whose success and failure methods both do nothing, so any result
 * passed to it is ignored.
 */
package app.serialport;

import app.net.NetManager;

public final class EmptyDataListener implements NetManager.ChannelCallback<byte[]> {
    @Override
    public final void onSuccess(int msgId, byte[] result, String devId) {
    }

    @Override
    public final void onFailed(int msgId, int errorId, String devId, String extra) {
    }
}
