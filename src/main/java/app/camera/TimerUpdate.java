/*
 * Handler task posted once per tick: it shows the segment number and the remaining seconds, or,
 * once recording has been cleared, notes the stop and stops the recorder.
 */
package app.camera;

import android.util.Log;

import app.recorder.RecordManager;

public final class TimerUpdate implements Runnable {
    public final LoopRecorder recorder;
    public final int seconds;

    public TimerUpdate(LoopRecorder recorder, int seconds) {
        this.recorder = recorder;
        this.seconds = seconds;
    }

    @Override
    public final void run() {
        if (recorder.fragment.isRecording) {
            recorder.fragment.timerView.setText(
                    "第 " + recorder.fragment.segmentCount + " 段视频 " + seconds + " 秒");
        } else {
            recorder.fragment.timerView.append("\n\n停止录像");

            Log.i("CameraFragment", "postDelayed，中途按下了停止键，停止录像 ");
            // Stops the recorder from here because the stop button leaves it running in loop mode.
            RecordManager.stopRecording();
        }
    }
}
