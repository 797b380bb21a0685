package app.devicelist;

import android.util.Log;

import app.onvif.OnvifDevice;
import onvif.DeviceInfoThread;
import onvif.ProfilesThread;
import onvif.discovery.OnvifCallbackAdapter;

/**
 * 获取 OnvifDevice 信息之后的回调
 * 成功后，启动 {@link ProfilesThread}
 */
public final class MediaUrlCallback implements DeviceInfoThread.DeviceInfoCallback {
    public final DeviceListAdapter adapter;

    /**
     * 构造
     */
    public MediaUrlCallback(DeviceListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * On failure the wait dialog is closed and the error shown. On success it starts a ProfilesThread whose results reach
     * OnvifStreamCallback through OnvifCallbackAdapter.
     */
    @Override
    public final void onResult(boolean online, OnvifDevice mediaInfo, String message) {
        if (!online) {
            Log.e("y", "获取摄像头信息：" + online + " 错误信息： " + message);
            adapter.showError("获取摄像头信息失败\n\n" + message);

        } else if (online) {
            Log.d("y", "获取摄像头设备成功，媒体Url : " + mediaInfo.serviceUrl);
            OnvifStreamCallback listener = new OnvifStreamCallback(adapter);
            OnvifCallbackAdapter callbackAdapter = new OnvifCallbackAdapter(listener);
            new ProfilesThread(adapter.context, callbackAdapter, mediaInfo).start();
        }
    }
}
