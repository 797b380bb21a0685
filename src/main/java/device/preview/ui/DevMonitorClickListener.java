/*
 * Forwards a click to the presenter's monitor-click handler with the id of the preview window
 * selected when the click happens. The id is not fixed when the listener is built.
 */
package device.preview.ui;

import android.view.View;

import com.valvitra.xm_sdk.ui.device.preview.view.DevMonitorActivity;
import presenter.DevMonitorPresenter;

public final class DevMonitorClickListener implements View.OnClickListener {
    public final DevMonitorActivity activity;

    public DevMonitorClickListener(DevMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int flag = DevMonitorActivity.flag;
        ((DevMonitorPresenter) activity.presenter).onMonitorClick(activity.winLayout.getSelectedId());
    }
}
