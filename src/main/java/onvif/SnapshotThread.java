/*
 * Fetches a camera snapshot. It asks the device's media service for the snapshot URI of its first
 * profile, reads the last Uri element from the reply, and downloads the image from that URI with
 * the device's user name and password through SoapUtil.fetchSnapshot. The listener gets either the
 * URI and the image bytes, or the exception text and null.
 */
package onvif;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import androidx.activity.n_2;

import app.onvif.MediaProfile;
import app.onvif.OnvifDevice;

import onvif.discovery.SoapUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * play"获取摄像头快照"线程
 */
public final class SnapshotThread extends Thread {
    public final OnvifDevice device;

    public final Context context;

    public final SnapshotCallback callback;

    public MediaProfile profile;

    public SnapshotThread(Context context, app.devicelist.SnapshotCallback listener, OnvifDevice device) {
        this.device = device;
        this.context = context;
        this.callback = listener;
        if (device.profiles != null && device.profiles.size() > 0) {
            this.profile = device.profiles.iterator().next();
        }
    }

    @Override
    public final void run() {
        super.run();

        try {
            // The token "000" is sent when the device has no profiles, so the request is still
            // made instead of failing early.
            String token = "000";
            if (this.profile != null) {
                token = this.profile.token;
            }

            String request = n_2.onvifRequest("getSnapshotUri.xml", this.context, device, true, new String[]{token});
            String response = SoapUtil.send(device.mediaUrl, request);
            XmlPullParser parser = Xml.newPullParser();
            InputStream xmlData = new ByteArrayInputStream(response.getBytes());
            parser.setInput(xmlData, "UTF-8");
            int eventType = parser.getEventType();
            String snapshotUri = "";

            // The outer loop always runs once: the break after the callback leaves it, and any
            // exception leaves through the catch.
            while (true) {
                // START_TAG falls through to next() without a break, and the last Uri tag wins.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tagName = parser.getName();
                            if (tagName.equals("Uri")) {
                                snapshotUri = parser.nextText();
                            }
                        default:
                            eventType = parser.next();
                    }
                }

                Log.i("GetSnapshotInfo", "摄像头快照URI:" + snapshotUri + " 用户名：" + device.userName);
                // If the response had no Uri element, snapshotUri is "" and is still passed to
                // fetchSnapshot; any exception there is reported through the failure callback.
                byte[] snapshot = SoapUtil.fetchSnapshot(snapshotUri, device.userName, device.psw);
                callback.onSnapshot(true, snapshotUri, snapshot);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the message slot carries the exception text and imageBytes is null, so
            // the listener must check success before using the bytes.
            callback.onSnapshot(false, e.toString(), null);
        }

    }

    public interface SnapshotCallback {
        void onSnapshot(boolean success, String message, byte[] imageBytes);
    }
}
