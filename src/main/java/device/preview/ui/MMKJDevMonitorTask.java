package device.preview.ui;

import android.os.Looper;

import search.SearchLanDeviceView;
import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;
import presenter.DevMonitorPresenter;

/**
 * Wrong-password dialog callback: resets the view and logs in again, on the calling thread.
 */
public final class MMKJDevMonitorTask implements SearchLanDeviceView {
    public final MMKJ_DevMonitorActivity activity;

    public MMKJDevMonitorTask(MMKJ_DevMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordSet() {
        // The calling thread may have no looper yet
        if (Looper.myLooper() == null)
            Looper.prepare();
        activity.resetView();
        ((DevMonitorPresenter) activity.presenter).reloadMonitor();
        // Runs this thread's message queue; the call returns only after the looper is quit.
        Looper.loop();
    }
}
