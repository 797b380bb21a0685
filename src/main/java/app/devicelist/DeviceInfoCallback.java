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
    /** The row's device, the status view's tag while the row shows it. */
    public final Object row;

    public DeviceInfoCallback(DeviceListAdapter adapter, TextView statusView, Object row) {
        this.adapter = adapter;
        this.statusView = statusView;
        this.row = row;
    }

    /**
     * The status view is captured at construction. Rows are recycled, so the update is dropped
     * once the view shows another device.
     */
    @Override
    public final void onResult(boolean online, OnvifDevice mediaInfo, String message) {
        com.blankj.utilcode.util.ThreadUtils.runOnUiThread(new StatusUpdater(this, online, message, statusView, mediaInfo));
    }
}
