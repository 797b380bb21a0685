/*
 * Passes each device-info result unchanged to the wrapped callback; OnvifDiscovery.startDiscovery
 * wraps the caller's callback this way.
 */
package onvif.discovery;

import app.onvif.OnvifDevice;

import onvif.DeviceInfoThread;

public final class OnvifResultForwarder implements DeviceInfoThread.DeviceInfoCallback {
    public final DeviceInfoThread.DeviceInfoCallback callback;

    public OnvifResultForwarder(DeviceInfoThread.DeviceInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success, OnvifDevice device, String msg) {
        this.callback.onResult(success, device, msg);
    }
}
