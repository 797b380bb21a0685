package recording;

import android.util.Log;
import android.widget.Toast;

import com.valvitra.videocapture.VideotapeActivity;

/**
 * Shows a 120-second countdown, then stops the recorder on the UI thread.
 */
public final class VideoTimerTask implements Runnable {
    public final VideotapeActivity activity;
    public final String format;

    public VideoTimerTask(VideotapeActivity activity, String format) {
        this.activity = activity;
        this.format = format;
    }

    @Override
    public final void run() {
        // Runs 121 ticks, from 120 down to 0 inclusive, so about 121 seconds.
        for (int i = 120; i >= 0; i--) {
            try {
                final int currentSeconds = i;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        activity.statusText.setText(currentSeconds + "秒，格式：" + format);
                    }
                });
                Thread.sleep(1000L);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        }
        Log.i("VideotapeActivity", "120秒到了，停止录像");
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {

                // Toggles the flag rather than clearing it, so it assumes recording was on.
                activity.isRecording = !activity.isRecording;
                activity.recorder.stopRecord();
                activity.recordButton.setText("开始录像");
                activity.recordHint.setText("开始录像");
                activity.statusText.setText("录像结束，格式：" + format);
                Toast.makeText(activity, "录像结束", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
