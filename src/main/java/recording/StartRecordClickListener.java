package recording;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.valvitra.videocapture.AutoRecordActivity;

/**
 * Begins a new segment and swaps the start and finish buttons.
 */
public final class StartRecordClickListener implements View.OnClickListener {
    public final AutoRecordActivity activity;

    public StartRecordClickListener(AutoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Pre-increment, so the first segment is numbered 1. The static counter is shared by all
        // instances.
        int nextIdx = ++AutoRecordActivity.count;
        Log.i("AutoRecordActivity", "开始录制视频：" + nextIdx);
        Handler handler = activity.myHandler;
        // Message what is 1, and obj is the segment number as a String.
        Message message = handler.obtainMessage(1, String.valueOf(nextIdx));
        handler.sendMessage(message);
        activity.start.setVisibility(View.GONE);
        activity.finish.setVisibility(View.VISIBLE);
    }
}
