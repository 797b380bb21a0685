package device.preview.ui;

import android.os.Looper;

import device.SearchLanDeviceView;
import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;
import presenter.DevMonitorPresenter;

/**
 * Search callback that resets the view and reloads playback on the calling thread.
 */
public final class MMKJDevMonitorTask implements SearchLanDeviceView {
    public final MMKJ_DevMonitorActivity activity;

    public MMKJDevMonitorTask(MMKJ_DevMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // The calling thread may have no looper yet
        if (Looper.myLooper() == null)
            Looper.prepare();
        activity.resetView();
        ((DevMonitorPresenter) activity.presenter).reloadMonitor();
        // Runs this thread's message queue; the call returns only after the looper is quit.
        Looper.loop();
    }
}
