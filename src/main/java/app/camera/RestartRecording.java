/*
 * Handler task that starts the next loop segment with the same segment length.
 */
package app.camera;

public final class RestartRecording implements Runnable {
    public final LoopRecorder recorder;

    public RestartRecording(LoopRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        recorder.fragment.startLoopRecording(recorder.seconds);
    }
}
