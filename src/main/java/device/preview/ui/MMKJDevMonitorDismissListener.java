/*
 * When the dialog it is attached to is dismissed, asks the presenter to stop talk on the window
 * selected at that moment. This ties talk to the dialog's lifetime.
 */
package device.preview.ui;

import android.content.DialogInterface;

import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;

public final class MMKJDevMonitorDismissListener implements DialogInterface.OnDismissListener {
    public final MMKJ_DevMonitorActivity activity;

    public MMKJDevMonitorDismissListener(MMKJ_DevMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.presenter.stopTalk(activity.winLayout.getSelectedId());
    }
}
