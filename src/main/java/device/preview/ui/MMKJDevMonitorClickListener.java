/*
 * Forwards a click to the presenter's monitor-click handler with the id of the window selected
 * when the click happens, not when the listener was made.
 */
package device.preview.ui;

import android.view.View;

import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;

public final class MMKJDevMonitorClickListener implements View.OnClickListener {
    public final MMKJ_DevMonitorActivity activity;

    public MMKJDevMonitorClickListener(MMKJ_DevMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.onMonitorClick(activity.winLayout.getSelectedId());
    }
}
