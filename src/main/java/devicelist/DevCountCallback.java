/*
 * Turns the answer to a device channel-count query into a login result for the device list view.
 * Success reports the returned count, or 0 when the result is null, as a successful login. Failure
 * falls back to the count from FunSDK.GetDevChannelCount and still reports success when that count
 * is positive.
 */
package devicelist;

import com.lib.FunSDK;
import com.valvitra.xm_sdk.ui.device.add.list.view.DevListActivity;

import devconfig.ChannelCountResult;
import device.ChannelStreamInfo;
import app.device.DeviceManager;
import app.net.NetManager;

public class DevCountCallback implements NetManager.ChannelCallback<ChannelCountResult> {
    public final DevListPresenter presenter;

    public DevCountCallback(DevListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(int what, ChannelCountResult countResult, String devId) {
        int channelCount = 0;
        if (countResult != null) {
            channelCount = countResult.channelCount;
        }
        ((DevListActivity) presenter.view).onLoginResult(channelCount, true);
    }

    @Override
    public void onFailed(int what, int result, String devId, String msg) {
        // Example: an SDK count of 4 gives onLoginResult(4, true) and stores 4 on the device's key
        // bundle, while a count of 0 gives onLoginResult(result, false) with the failure code.
        int channelCount = FunSDK.GetDevChannelCount(devId);
        if (channelCount > 0) {
            ChannelStreamInfo keyBundle = DeviceManager.getInstance().getDevice(devId).keyBundle;
            if (keyBundle != null) {
                ChannelCountResult channelCountResult = new ChannelCountResult();
                channelCountResult.channelCount = channelCount;
                keyBundle.setCountResult(channelCountResult);
            }
            ((DevListActivity) presenter.view).onLoginResult(channelCount, true);
            return;
        }
        ((DevListActivity) presenter.view).onLoginResult(result, false);
    }
}
