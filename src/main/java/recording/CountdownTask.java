package recording;

import android.util.Log;

import com.valvitra.videocapture.AutoRecordActivity;

/**
 * Counts down once per second, from count down to 1, on a non-UI thread. A count of 0 or less
 * shows nothing and logs at once.
 */
public final class CountdownTask implements Runnable {
    public final AutoRecordActivity activity;
    public final int count;

    public CountdownTask(AutoRecordActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public final void run() {
        for (int i = this.count; i > 0; i--) {
            try {
                // The anonymous Runnable needs an effectively final copy of the loop variable.
                final int currentCount = i;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // The check runs on the UI thread, so it only sees the flag when the
                        // update is posted.
                        if (activity.restartFlag) {
                            activity.show.setText("第 " + AutoRecordActivity.count + " 段视频 " + currentCount + " 秒");
                        }
                    }
                });
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }
        }
        Log.i("AutoRecordActivity", this.count + " 秒到了，停止录像 ThreadID ：" + Thread.currentThread().getId());
    }
}
