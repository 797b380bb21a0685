package app.webrtc;

import android.os.Build;

import com.valvitra.webrtc.webrtcmodule.WebRTCService;

import org.json.JSONException;
import org.json.JSONObject;

public final class HeartbeatTask implements Runnable {
    public final WebRTCService service;

    public HeartbeatTask(WebRTCService service) {
        this.service = service;
    }

    // Every five minutes sends a heartbeat while a client is connected
    @Override
    public final void run() {
        // The loop never exits. An interrupt is only printed, so it does not stop the thread.
        while (true) {
            try {
                // 300000 ms is five minutes. The sleep comes first, so the first heartbeat is sent
                // five minutes after start.
                Thread.sleep(300000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            long durationSeconds = (System.currentTimeMillis() - service.lastStartTime) / 1000L;
            WebRtcClient client = service.webRtcClient;
            // With no client, this beat is skipped and the loop continues.
            if (client != null) {
                String deviceId = service.deviceId;
                try {
                    JSONObject object = new JSONObject();
                    object.put("DeviceID", deviceId);
                    object.put("Manufacturer", Build.MANUFACTURER);
                    object.put("Model", Build.MODEL);
                    client.emit("HeartBeat", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
