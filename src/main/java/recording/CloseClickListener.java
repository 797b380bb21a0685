package recording;

import android.view.View;

import com.valvitra.videocapture.AutoRecordActivity;

/**
 * Any click finishes the activity, and the clicked view is ignored.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final AutoRecordActivity activity;

    public CloseClickListener(AutoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
