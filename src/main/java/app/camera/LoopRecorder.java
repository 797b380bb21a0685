/*
 * Runs one loop segment's countdown on a background thread. Once per second it posts a
 * TimerUpdate, stops the recorder when time runs out, and exits early when isRecording is cleared.
 * It always ends by posting RestartRecording to continue the chain.
 */
package app.camera;

import android.util.Log;

import app.recorder.RecordManager;

public final class LoopRecorder implements Runnable {
    public final CameraFragment fragment;
    public final int seconds;

    public LoopRecorder(CameraFragment fragment, int seconds) {
        this.fragment = fragment;
        this.seconds = seconds;
    }

    @Override
    public final void run() {
        // Runs seconds + 1 times, for example 31 one-second ticks for 30, because remaining counts
        // down to 0 inclusive.
        for (int remaining = seconds; remaining >= 0; remaining--) {
            // UI线程更新定时器显示
            //
            try {
                Thread.sleep(1000);
                fragment.handler.postDelayed(new TimerUpdate(this, remaining), 10);
            } catch (InterruptedException e) {
                Log.e("CameraFragment", "InterruptedException 出错：" + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("CameraFragment", "mHandler.postDelayed 出错：" + e.getMessage());

                // A failed post ends the loop and clears the flag, so the restart below will not
                // start a new segment.
                fragment.isRecording = false;
                e.printStackTrace();
                break;   //  mHandler.postDelayed 异常，直接退出for循环
            }

            // 检查是否已经停止录制
            if (!fragment.isRecording) {
                Log.w("CameraFragment", "中途按下了停止键，停止录像，终止循环");
                break;
            }

            // 时间到了，结束并停止录像
            if (remaining == 0) {
                Log.w("CameraFragment", seconds + "视频时间到了，循环结束，停止录像");
                // Stops only the finished segment; isRecording stays true, so the restart begins
                // the next one.
                RecordManager.stopRecording();
            }
        }

        // 重新开始录像
        fragment.handler.postDelayed(new RestartRecording(this), 100);
    }
}
