/*
 * Routes direction changes from the pan-tilt view to the presenter for the selected window. The
 * direction code and the released flag are passed on exactly as they arrive.
 */
package device.preview.ui;

import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;
import com.xm.ui.widget.ptzview.PtzView;

public final class MMKJDevMonitorPtzListener implements PtzView.OnPtzViewListener {
    public final MMKJ_DevMonitorActivity activity;

    public MMKJDevMonitorPtzListener(MMKJ_DevMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDirectionChanged(int direction, boolean released) {
        activity.presenter.ptzControl(activity.winLayout.getSelectedId(), direction, released);
    }
}
