package onvif.discovery;

import android.util.Log;

import app.onvif.OnvifDevice;

import onvif.ImagingSettingsThread;

/**
 * Only logs the imaging-settings result: the settings on success, the message msg on failure. device
 * must be non-null on both paths.
 */
public final class OnvifCameraParamLogger implements ImagingSettingsThread.ImagingSettingsCallback {
    @Override
    public final void onResult(boolean success, OnvifDevice device, String msg) {
        if(success) {
            Log.d("OnvifSdk", device.ipAddress + " 获取摄像头参数:" + device.imageSetting);
            return;
        }

        Log.d("OnvifSdk", device.ipAddress + "获取摄像头参数 失敗:" + msg);
    }
}
