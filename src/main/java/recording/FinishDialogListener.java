package recording;

import android.content.DialogInterface;

import com.valvitra.videocapture.VideoListActivity;

/**
 * Any dialog button finishes the activity, and which is ignored.
 */
public final class FinishDialogListener implements DialogInterface.OnClickListener {
    public final VideoListActivity activity;

    public FinishDialogListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
