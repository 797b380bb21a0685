/*
 * Stand-in for the WebRTC engine (org.webrtc, a native library built for Android only, which no
 * JVM here can load). Not the engine: it keeps what it is given and carries no media; a peer
 * connection made here never connects, and says so to its observer. The README names it.
 */
package org.webrtc;

/** Keeps the camera and capture format it is asked for; no frames are captured here. */
public class CameraVideoCapturer {
    public String deviceName;
    public boolean capturing;

    CameraVideoCapturer(String deviceName) {
        this.deviceName = deviceName;
    }

    public void startCapture(int width, int height, int framerate) {
        capturing = true;
    }

    public void stopCapture() throws InterruptedException {
        capturing = false;
    }

    /** Turns the capture to the phone's next camera, as Camera1Enumerator names them. */
    public void switchCamera(Object switchEventsHandler) {
        String[] names = new Camera1Enumerator().getDeviceNames();
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(deviceName)) {
                deviceName = names[(i + 1) % names.length];
                return;
            }
        }
    }

    public void dispose() {
        capturing = false;
    }
}
