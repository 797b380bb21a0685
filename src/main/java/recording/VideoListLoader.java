package recording;

import android.os.Looper;

import com.valvitra.videocapture.VideoListActivity;

/**
 * Runs loadVideos on its own Looper thread after a 100 ms delay.
 */
public final class VideoListLoader extends Thread {
    public final VideoListActivity activity;

    public VideoListLoader(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(100L);
            // prepare lets Handlers and toasts be created on this thread. loop blocks until the
            // Looper quits.
            Looper.prepare();
            VideoListActivity.loadVideos(this.activity);
            Looper.loop();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
