/*
 * Requests the imaging settings of a device for the video source of its first media profile. It
 * sends the request to device.imageUrl and parses the reply into the device. The callback receives
 * the raw response text on success.
 */
package onvif;

import android.content.Context;

import androidx.activity.n_2;

import app.onvif.MediaProfile;
import app.onvif.OnvifDevice;

import onvif.discovery.OnvifCameraParamLogger;
import onvif.discovery.OnvifParser;
import onvif.discovery.SoapUtil;

/**
 * play"获取影像设置"线程
 */
public final class ImagingSettingsThread extends Thread {
    public final OnvifDevice device;

    public final Context context;

    public final ImagingSettingsCallback callback;

    public MediaProfile profile;

    public ImagingSettingsThread(OnvifDevice device, Context context, OnvifCameraParamLogger callback) {
        this.device = device;
        this.context = context;
        this.callback = callback;
        // Only the first profile in iteration order is used; a null or empty profile list leaves
        // profile null, and run then reports failure without any network call.
        if (device.profiles != null && device.profiles.size() > 0) {
            this.profile = device.profiles.iterator().next();
        }
    }

    @Override
    public final void run() {
        super.run();

        try {
            if (this.profile != null && this.profile.sourceConfig != null) {
                String request = n_2.onvifRequest("getImagingSettings.xml", this.context, device, true, this.profile.sourceConfig.token);
                String response = SoapUtil.send(device.imageUrl, request);
                OnvifParser.parseImagingSettings(response, device);
                // Unlike the other threads, success passes the full SOAP response as the message
                // instead of a status text.
                callback.onResult(true, device, response);
            } else {
                callback.onResult(false, device, "未获取到设备token");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false, device, e.toString());
        }

    }

    public interface ImagingSettingsCallback {
        void onResult(boolean success, OnvifDevice device, String msg);
    }
}
