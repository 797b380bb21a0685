package app.fragment;

import android.os.Handler;
import android.util.Log;

/**
 * DeferredLoadTask — Deferred initialization task for WebRtcFragment.
 * Runs once the fragment's activity is available;
 * otherwise retries up to 10 times with 500ms delay.
 */
public final class DeferredLoadTask implements Runnable {
    public final WebRtcFragment fragment;

    public DeferredLoadTask(WebRtcFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        WebRtcFragment host = this.fragment;

        // Once the fragment is attached, refreshQrCodeState runs. Until then the task reposts
        // itself.
        if (host.getActivity() != null) {
            WebRtcFragment.refreshQrCodeState(host);
        } else {
            Log.e("bd.b", "getActivity() 是 null，延时进行第 " + host.pendingState + " 次调用");
            // A retry is posted only while pendingState is below 10. It is incremented after every
            // miss, so the chain stops once the count reaches 10.
            if (host.pendingState < 10) {
                // new Handler() binds to the calling thread's Looper, so the retry runs on this
                // same thread 500 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new DeferredLoadTask(host), 500L);
            }
            host.pendingState++;
        }
    }
}
