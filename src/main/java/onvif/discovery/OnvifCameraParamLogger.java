package onvif.discovery;

import android.util.Log;

import app.onvif.OnvifDevice;

import java.util.HashMap;

import onvif.ImagingSettingsThread;

/**
 * Only logs the imaging-settings result: the settings on success, the message s on failure. device
 * must be non-null on both paths.
 */
public final class OnvifCameraParamLogger implements ImagingSettingsThread.ImagingSettingsCallback {
    @Override
    public final void onResult(boolean z, OnvifDevice device, String s) {
        if(z) {
            HashMap<String, OnvifDevice> cameras = OnvifDiscovery.cameras;
            Log.d("OnvifSdk", device.ipAddress + " 获取摄像头参数:" + device.imageSetting);
            return;
        }

        HashMap<String, OnvifDevice> cameras = OnvifDiscovery.cameras;
        Log.d("OnvifSdk", device.ipAddress + "获取摄像头参数 失敗:" + s);
    }
}
