/*
 * Closes the preview screen on click by finishing the activity it was built with. It calls nothing
 * on the presenter first.
 */
package device.preview.ui;

import android.view.View;

import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;

public final class MMKJDevMonitorCloseListener implements View.OnClickListener {
    public final MMKJ_DevMonitorActivity activity;

    public MMKJDevMonitorCloseListener(MMKJ_DevMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
