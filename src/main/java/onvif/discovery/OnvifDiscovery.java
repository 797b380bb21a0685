/*
 * Keeps a process-wide map of found cameras by host and starts a DeviceInfoThread for one device,
 * whose results go through OnvifResultForwarder.
 */
package onvif.discovery;

import android.content.Context;

import app.onvif.OnvifDevice;

import java.util.HashMap;

import onvif.DeviceInfoThread;

public final class OnvifDiscovery {
    public static final HashMap<String, OnvifDevice> cameras = new HashMap<>();

    public static void startDiscovery(Context context, DeviceInfoThread.DeviceInfoCallback callback, OnvifDevice device) {
        new DeviceInfoThread(context, new OnvifResultForwarder(callback), device).start();
    }
}
