/*
 * Handler task posted when the free trial's three segments are used up. It resets the buttons so a
 * new loop can be started and shows a dialog that offers the saved videos list or dismissal.
 */
package app.camera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.valvitra.neteye_ds.R;
import com.valvitra.videocapture.VideoListActivity;

public final class TrialDialog implements Runnable {
    public final CameraFragment activity;

    public TrialDialog(CameraFragment fragment) {
        this.activity = fragment;
    }

    @Override
    public final void run() {
        // The loop was stopped without going through the stop button, so the buttons are reset
        // here.
        activity.loopButton.setEnabled(true);   // 循环录像  可用
        activity.stopButton.setEnabled(false);  // 停止录像  不可用

        // 显示：免费试用结束提示
        //
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
        builder.setIcon(R.drawable.success);
        builder.setTitle("提示");
        builder.setMessage("免费试用，已经录制 3 段 30 秒的监控视频");
        // Opens the video list screen from the fragment; the dialog closes on its own.
        builder.setNegativeButton("查看监控视频", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setClass(activity.getActivity(), VideoListActivity.class);
                activity.startActivity(intent);
            }
        });

        builder.setPositiveButton("忽略", new IgnoreClickListener());
        builder.show();
    }
}
