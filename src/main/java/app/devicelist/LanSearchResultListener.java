/*
 * Receives the cameras found by a LAN discovery pass. For each camera that has both a service URL
 * and an IP address, it starts a second discovery step that gets the camera's details. Each such
 * step adds exactly one to the dialog's pendingSearches counter and gets its own
 * CameraSearchListener bound to the same dialog.
 */
package app.devicelist;

import android.util.Log;

import java.util.ArrayList;

import com.valvitra.neteye_ds.mm_fragment.CameraSearchListener;
import com.valvitra.neteye_ds.mm_fragment.SearchLanDeviceDialog;

import onvif.discovery.OnvifDiscovery;
import onvif.DeviceDiscoveryThread;
import app.onvif.OnvifDevice;

/**
 * 局域网搜索到摄像头后的回调函数
 */
public final class LanSearchResultListener implements DeviceDiscoveryThread.DeviceListener {

    public final SearchLanDeviceDialog owner;

    public LanSearchResultListener(final SearchLanDeviceDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDevicesFound(final ArrayList<OnvifDevice> cameraList) {
        Log.w("SearchLanDeviceView", "OnvifSdk.findDevice 找到 " + cameraList.size() + " 个摄像头");
        for (int i = 0; i < cameraList.size(); i++) {
            OnvifDevice lanCamera = cameraList.get(i);
            Log.i("SearchLanDeviceView", "OnvifSdk.findDevice 局域网搜索到摄像头：" + lanCamera.toString());

            // A camera missing either field is logged and skipped without touching the counter.
            if (lanCamera.serviceUrl != null && lanCamera.ipAddress != null) {
                {
                    String lanIp = lanCamera.ipAddress;
                    // 去掉IP地址后面带的端口
                    String ip = lanIp.split(":")[0];

                    owner.pendingSearches++;
                    // 获取搜索到的摄像头的信息
                    OnvifDiscovery.startDiscovery(owner.context,
                            new CameraSearchListener(owner), lanCamera);
                }
            }
        }
    }
}
