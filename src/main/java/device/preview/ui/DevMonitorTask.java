/*
 * On completion, clears the activity's view and then has the presenter reload the monitor. The
 * reset runs first, so the reload starts from a cleared view.
 */
package device.preview.ui;

import device.SearchLanDeviceView;
import com.valvitra.xm_sdk.ui.device.preview.view.DevMonitorActivity;
import presenter.DevMonitorPresenter;

public final class DevMonitorTask implements SearchLanDeviceView {
    public final DevMonitorActivity activity;

    public DevMonitorTask(DevMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.resetView();
        ((DevMonitorPresenter) activity.presenter).reloadMonitor();
    }
}
