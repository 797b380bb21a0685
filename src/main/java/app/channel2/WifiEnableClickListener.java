/*
 * Dialog button handler that turns Wi-Fi on if it is off and sets isRunning to false. It then
 * shows a spinner with the wifi_start message and stores it on the activity.
 */
package app.channel2;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;

import com.valvitra.neteye_ds.R;
import com.valvitra.v380_sdk.SmartLinkQuickWifiConfigActivity;

public final class WifiEnableClickListener implements DialogInterface.OnClickListener {
        public final SmartLinkQuickWifiConfigActivity activity;
        public WifiEnableClickListener(SmartLinkQuickWifiConfigActivity activity) {
            this.activity = activity;
        }
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            WifiManager wifiManager = activity.wifiAdmin.wifiManager;
            // setWifiEnabled is called only when Wi-Fi is off, but the spinner below is shown
            // either way.
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            activity.isRunning = false;
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Touches outside the spinner do not close it, so it stays up until code dismisses it
            // through progressDialog.
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.progressDialog.setMessage(activity.getString(R.string.wifi_start));
            activity.progressDialog.show();
        }
}
