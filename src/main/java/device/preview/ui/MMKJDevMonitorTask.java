package device.preview.ui;

import search.SearchLanDeviceView;
import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;

/**
 * Wrong-password dialog callback: resets the view and logs in again with the password the
 * dialog kept. It runs on the main thread (the dialog's click), so it returns at once; the login's
 * answer comes to the live view as a message.
 */
public final class MMKJDevMonitorTask implements SearchLanDeviceView {
    public final MMKJ_DevMonitorActivity activity;

    public MMKJDevMonitorTask(MMKJ_DevMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordSet() {
        activity.resetView();
        activity.presenter.reloadMonitor();
    }
}
