package app.devicelist;

import android.widget.TextView;

import app.onvif.OnvifDevice;
import onvif.DeviceInfoThread;

/**
 * 获取 OnvifDevice 信息之后的回调
 * 在主线程中更新摄像头在线状态
 */
public final class DeviceInfoCallback implements DeviceInfoThread.DeviceInfoCallback {
    public final DeviceListAdapter adapter;
    public final TextView statusView;

    public DeviceInfoCallback(DeviceListAdapter adapter, TextView statusView) {
        this.adapter = adapter;
        this.statusView = statusView;
    }

    /**
     * The status view is captured at construction. Because rows are recycled, the update lands on
     * whichever device that view shows when it runs.
     */
    @Override
    public final void onResult(boolean online, OnvifDevice mediaInfo, String message) {
        com.blankj.utilcode.util.ThreadUtils.runOnUiThread(new StatusUpdater(this, online, message, statusView, mediaInfo));
    }
}
