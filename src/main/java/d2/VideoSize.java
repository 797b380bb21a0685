package d2;

/**
 * The capture format of a call: width, height and frame rate, which WebRtcClient.selectCamera
 * asks the camera for.
 */
public final class VideoSize {
    public final int videoWidth;
    public final int videoHeight;
    public final int videoFps;

    public VideoSize(int videoWidth, int videoHeight, int videoFps) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoFps = videoFps;
    }
}
