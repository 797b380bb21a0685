package recording;

import com.valvitra.videocapture.VideoListActivity;

/**
 * Expects loadingDialog to be non-null. SafeDismissTask is the variant that checks.
 */
public final class DismissDialogTask implements Runnable {
    public final VideoListActivity activity;

    public DismissDialogTask(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.loadingDialog.dismiss();
    }
}
