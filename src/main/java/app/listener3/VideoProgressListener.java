/*
 * Forwards playback progress from a TTVideoWebPageActivity to the shared ActivityTracker. It
 * passes only the current position, and only while activity.oj() returns true; total is ignored.
 */
package app.listener3;

import com.adsdk.annotation.Metadata;
import com.adsdk.media.ProgressCallback;
import com.adsdk.track.ActivityTracker;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoWebPageActivity;

@Metadata({0, 92, 93, 94, 369, 372, 624, 850})
public final class VideoProgressListener extends ProgressCallback {

    public final TTVideoWebPageActivity activity;

    public VideoProgressListener(TTVideoWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(long current, long total) {
        if (activity.oj()) {
            ActivityTracker.getInstance().updateProgress(current);
        }
    }
}
