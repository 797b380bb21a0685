package app.devicelist;

import com.lib.FunSDK;
import app.device.DeviceManager;
import app.net.NetManager;
import devconfig.ChannelCountResult;
import device.ChannelStreamInfo;

/**
 * 获取通道数量的回调
 */
public final class ChannelCountCallback implements NetManager.ChannelCallback<ChannelCountResult> {
    public final DeviceListAdapter adapter;
    public final String devId;

    public ChannelCountCallback(DeviceListAdapter adapter, String devId) {
        this.adapter = adapter;
        this.devId = devId;
    }

    /**
     * A positive count from the SDK is cached in the device config and passed to launchDevice as a
     * success. Otherwise errorId goes in the countOrError argument, so negative codes reach the
     * error branches.
     */
    @Override
    public final void onFailed(int msgId, int errorId, String deviceId, String extra) {
        int channelCount = FunSDK.GetDevChannelCount(deviceId);

        if (channelCount > 0) {
            ChannelStreamInfo keyBundle = DeviceManager.getInstance().getDevice(deviceId).keyBundle;

            if (keyBundle != null) {
                ChannelCountResult channelCountResult = new ChannelCountResult();
                channelCountResult.channelCount = channelCount;
                keyBundle.setCountResult(channelCountResult);
            }
            adapter.launchDevice(channelCount, devId, true);

        } else {
            adapter.launchDevice(errorId, devId, false);
        }
    }

    @Override
    public final void onSuccess(int msgId, ChannelCountResult channelCountResult, String deviceId) {
        // A null result counts as 0 channels, which opens the single-stream preview.
        int channelCount = channelCountResult != null ? channelCountResult.channelCount : 0;
        adapter.launchDevice(channelCount, devId, true);
    }
}
