/*
 * Records each discovery result in OnvifDiscovery.cameras, then passes the full list on to the
 * wrapped listener.
 */
package onvif.discovery;

import android.util.Log;

import app.onvif.OnvifDevice;

import java.util.ArrayList;

import onvif.DeviceDiscoveryThread;

public final class OnvifDiscoveryCallback implements DeviceDiscoveryThread.DeviceListener {
    public final DeviceDiscoveryThread.DeviceListener callback;

    public OnvifDiscoveryCallback(DeviceDiscoveryThread.DeviceListener listener) {
        this.callback = listener;
    }

    @Override
    public final void onDevicesFound(ArrayList<OnvifDevice> devices) {
        // The map is emptied on every result. An address "host:8080" is stored under "host", a
        // later device with the same host replaces an earlier one, and devices without an address
        // are left out of the map but still passed on.
        OnvifDiscovery.cameras.clear();
        for(OnvifDevice device: devices) {
            String address = device.ipAddress;
            if(address != null) {
                Log.d("OnvifSdk", "共" + devices.size() + "个摄像头。ip 地址: " + address);
                String host = address.split(":")[0];
                OnvifDiscovery.cameras.put(host, device);
            }
        }

        this.callback.onDevicesFound(devices);
    }
}
