/*
 * Works out one row's online state on a background thread and hands it to the UI thread. run fills
 * a fresh map with devState and DevType, plus devStateCN for V380 and ONVIF, and picks the source
 * by brand. For "雄迈" it reads the cached DeviceInfo; for V380 it runs a DeviceLogin status query;
 * for ONVIF it stores an unknown state while discovery reports later through DeviceInfoCallback.
 * The map is then posted to StatusIconUpdater, which draws it unless the row was bound again.
 */
package app.devicelist;

import android.util.Log;
import android.widget.TextView;

import java.util.HashMap;

import app.channel2.DeviceLogin;
import app.device.DeviceInfo;
import app.device.DeviceManager;
import app.onvif.OnvifDevice;
import onvif.discovery.OnvifDiscovery;

/**
 * 设置在线状态的线程
 */
public final class DeviceStateThread extends Thread {
    public final DeviceListAdapter adapter;
    public final HashMap deviceData;
    public final DeviceListAdapter.DeviceViewHolder holder;
    public final String brand;

    public DeviceStateThread(DeviceListAdapter adapter, HashMap deviceData, DeviceListAdapter.DeviceViewHolder holder, String brand) {
        this.adapter = adapter;
        this.deviceData = deviceData;
        this.holder = holder;
        this.brand = brand;
    }

    @Override
    public final void run() {
        HashMap devState;
        final TextView statusText = holder.statusText;
        // Every state thread locks the same adapter, so the lookups for several rows run one after
        // another, not in parallel.
        synchronized (adapter) {
            // 在这里添加设备的在线状态信息
            devState = new HashMap();
            devState.put("devState", 0);
            devState.put("DevType", -1);

            String deviceID = (String) deviceData.get("devId");
            String deviceName = (String) deviceData.get("devName");
            String deviceBrand = (String) deviceData.get("devBrand");
            String userName = (String) deviceData.get("devUserName");
            String password = (String) deviceData.get("devPassword");

            // The brand used here is read from the map. Calling equals on a null devBrand would
            // throw, so every row needs one.
            if (deviceBrand.equals("雄迈")) {
                DeviceManager manager = DeviceManager.getInstance();
                // For "雄迈" the cached DeviceInfo devState field becomes the state value. A device
                // missing from the manager counts as offline.
                DeviceInfo deviceInfo = manager.getDevice(deviceID);

                if (deviceInfo != null) {
                    Log.d("y", deviceBrand + "摄像头：devId = " + deviceID + " devState = " + deviceInfo.devState
                            + " 设备类型 = " + deviceInfo.deviceType);

                    devState.put("devState", deviceInfo.devState);
                    devState.put("DevType", deviceInfo.deviceType);

                } else {
                    devState.put("devState", 0);
                    devState.put("DevType", -1);
                    Log.e("y", deviceBrand + "摄像头：devId = " + deviceID + " 取xmDevInfo 是 null ");
                }

            } else if (deviceBrand.equals("V380")) {
                // 返回设备状态： 0 离线 1 在线 10 未知
                int ret = DeviceLogin.getDeviceStatus(deviceID, userName, password);

                // 设置在线状态信息
                devState.put("devState", ret);
                // Codes 0 and 100 both get the offline label, and 101 and 102 get the LAN and
                // internet labels. Codes 1 and 10 store plain strings. Any other code stores no
                // devStateCN.
                switch (ret) {
                    case 0:
                        devState.put("devStateCN", DeviceListAdapter.cnLabels[0]);
                        break;

                    case 1:
                        devState.put("devStateCN", "在线");
                        break;

                    case 10:
                        devState.put("devStateCN", "未知");
                        break;

                    case 100:
                        devState.put("devStateCN", DeviceListAdapter.cnLabels[0]);
                        break;

                    case 101:
                        devState.put("devStateCN", DeviceListAdapter.cnLabels[1]);
                        break;

                    case 102:
                        devState.put("devStateCN", DeviceListAdapter.cnLabels[2]);
                        break;
                }
                // V380 rows carry no device type, so DevType is -1 for them.
                devState.put("DevType", -1);

            } else if (deviceBrand.equals("ONVIF")) {
                String serviceUrl = (String) deviceData.get("ServiceUrl");
                // ONVIF rows first show the unknown code 10. The lookup result later replaces the
                // icon and text through DeviceInfoCallback and StatusUpdater.
                devState.put("devState", 10);
                devState.put("devStateCN", DeviceListAdapter.cnLabels[3]);

                String deviceIp = (String) deviceData.get("devIp");
                OnvifDevice camera = new OnvifDevice();
                camera.ipAddress = deviceIp;
                camera.userName = userName;
                camera.psw = password;
                camera.setServiceUrl(serviceUrl);

                // Discovery is started inside the lock, but its result is handled by the callback,
                // not by this thread.
                DeviceInfoCallback callback = new DeviceInfoCallback(adapter, statusText, deviceData);
                OnvifDiscovery.startDiscovery(adapter.context, callback, camera);
            }
        }

        // 在主线程中更新Ui
        com.blankj.utilcode.util.ThreadUtils.runOnUiThread(new StatusIconUpdater(this, devState, holder, brand));
    }
}
