/*
 * When the dialog it is attached to is dismissed, asks the presenter to stop talk on the preview
 * window selected at that moment. The window id is read on each dismissal, not stored in the
 * listener.
 */
package device.preview.ui;

import android.content.DialogInterface;

import com.valvitra.xm_sdk.ui.device.preview.view.DevMonitorActivity;
import presenter.DevMonitorPresenter;

public final class DevMonitorDismissListener implements DialogInterface.OnDismissListener {
    public final DevMonitorActivity activity;

    public DevMonitorDismissListener(DevMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        int flag = DevMonitorActivity.flag;
        ((DevMonitorPresenter) activity.presenter).stopTalk(activity.winLayout.getSelectedId());
    }
}
