/*
 * Applies the outcome of a QR-code device add to its screen: it hides the loading indicator, then
 * either reports success and moves on, or shows the failure with its code.
 */
package app.qrcode2;

import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.add.qrcode.view.SetDevToRouterByQrCodeActivity;
import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;

public final class ConfigResultRunnable implements Runnable {
    public final SetDevToRouterByQrCodeActivity activity;
    public final boolean success;
    public final int errorCode;

    public ConfigResultRunnable(SetDevToRouterByQrCodeActivity activity, boolean success, int errorCode) {
        this.activity = activity;
        this.success = success;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        // It updates views, so it has to run on the main thread as Android requires.
        this.activity.hideLoading();
        if (this.success) {
            this.activity.showToast(this.activity.getString(R.string.add_s));
            this.activity.resultText.setText(this.activity.getString(R.string.add_s));
            // Opens the monitor screen and then finishes this one, so it leaves the back stack.
            this.activity.turnToActivity(MMKJ_DevMonitorActivity.class);
            this.activity.finish();
        } else {
            // For example, errorCode -1 gives the add_f text followed by ":-1", shown both as a
            // toast and in resultText.
            this.activity.showToast(this.activity.getString(R.string.add_f) + ":" + this.errorCode);
            this.activity.resultText.setText(this.activity.getString(R.string.add_f) + ":" + this.errorCode);
        }
    }
}
