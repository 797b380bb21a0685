package device.preview.ui;

import android.content.DialogInterface;

import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;
import presenter.DevMonitorPresenter;

/**
 * Dismiss handler that ends talk on the selected window whenever the dialog closes.
 */
public final class MMKJDevMonitorDismissListener implements DialogInterface.OnDismissListener {
    public final MMKJ_DevMonitorActivity activity;

    public MMKJDevMonitorDismissListener(MMKJ_DevMonitorActivity activity) {
        this.activity = activity;
    }

    /**
     * The selected window id is read at the moment the dialog is dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((DevMonitorPresenter) activity.presenter).stopTalk(activity.winLayout.getSelectedId());
    }
}
