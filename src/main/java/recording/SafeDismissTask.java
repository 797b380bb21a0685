package recording;

import app.wechat.LoadingDialog;

import com.valvitra.videocapture.VideoListActivity;

/**
 * Reads the field once, so the null check and dismiss act on the same dialog.
 */
public final class SafeDismissTask implements Runnable {
    public final VideoListActivity activity;

    public SafeDismissTask(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LoadingDialog dialog = this.activity.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
