/*
 * Stand-in for the WebRTC engine (org.webrtc, a native library built for Android only, which no
 * JVM here can load). Not the engine: it keeps what it is given and carries no media; a peer
 * connection made here never connects, and says so to its observer. The README names it.
 */
package org.webrtc;

/** Keeps the capture format it is asked for; no frames are captured here. */
public class CameraVideoCapturer {
    public final String deviceName;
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

    public void dispose() {
        capturing = false;
    }
}
