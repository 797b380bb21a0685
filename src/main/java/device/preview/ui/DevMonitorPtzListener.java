/*
 * Passes direction events from the pan-tilt view to the presenter for the preview window selected
 * at that moment. The direction code and the move flag go through unchanged.
 */
package device.preview.ui;

import com.valvitra.xm_sdk.ui.device.preview.view.DevMonitorActivity;
import com.xm.ui.widget.ptzview.PtzView;
import presenter.DevMonitorPresenter;

public final class DevMonitorPtzListener implements PtzView.a_2 {
    public final DevMonitorActivity activity;

    public DevMonitorPtzListener(DevMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int direction, boolean move) {
        int flag = DevMonitorActivity.flag;
        ((DevMonitorPresenter) activity.presenter).ptzControl(activity.winLayout.getSelectedId(), direction, move);
    }
}
