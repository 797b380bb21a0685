/*
 * Stand-in for the WebRTC engine (org.webrtc, a native library built for Android only, which no
 * JVM here can load). Not the engine: it keeps what it is given and carries no media; a peer
 * connection made here never connects, and says so to its observer. The README names it.
 */
package org.webrtc;

import android.hardware.Camera;

/** Names the phone's cameras as the engine does ("Camera i, Facing front|back, Orientation n"). */
public class Camera1Enumerator {
    public Camera1Enumerator() {
    }

    public Camera1Enumerator(boolean captureToTexture) {
    }

    public String[] getDeviceNames() {
        int count = Camera.getNumberOfCameras();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            String facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back";
            names[i] = "Camera " + i + ", Facing " + facing + ", Orientation " + info.orientation;
        }
        return names;
    }

    public boolean isFrontFacing(String deviceName) {
        return deviceName.contains("Facing front");
    }

    public boolean isBackFacing(String deviceName) {
        return deviceName.contains("Facing back");
    }

    public CameraVideoCapturer createCapturer(String deviceName, Object eventsHandler) {
        return new CameraVideoCapturer(deviceName);
    }
}
