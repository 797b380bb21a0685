package recording;

import android.view.View;

import com.valvitra.videocapture.AutoRecordActivity;

/**
 * Mirror of the start listener, so exactly one of the two buttons is visible.
 */
public final class StopRecordClickListener implements View.OnClickListener {
    public final AutoRecordActivity activity;

    public StopRecordClickListener(AutoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Stops the recorder before the buttons flip back.
        AutoRecordActivity.stopMediaRecorder(this.activity);
        this.activity.start.setVisibility(View.VISIBLE);
        this.activity.finish.setVisibility(View.GONE);
    }
}
