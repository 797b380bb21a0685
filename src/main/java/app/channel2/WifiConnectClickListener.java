/*
 * Dialog button handler that starts connecting to wifi. It turns wifi on through the activity's
 * WifiManager when it is off, clears wifiDialogShown, and stores a new spinner ProgressDialog on
 * the activity. The dialog cannot be closed by tapping outside it and shows the wifi_start
 * message.
 */
package app.channel2;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.valvitra.neteye_ds.R;
import com.valvitra.v380_sdk.APConfigActivity;

public final class WifiConnectClickListener implements DialogInterface.OnClickListener
{
    public final APConfigActivity activity;
    
    public WifiConnectClickListener(final APConfigActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // setWifiEnabled is only called when wifi is off, so an active connection is left alone.
        if (!this.activity.wifiHelper.wifiManager.isWifiEnabled()) {
            this.activity.wifiHelper.wifiManager.setWifiEnabled(true);
        }
        this.activity.wifiDialogShown = false;
        (this.activity.progressDialog = new ProgressDialog(this.activity)).setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.activity.progressDialog.setCanceledOnTouchOutside(false);
        this.activity.progressDialog.setMessage(this.activity.getString(R.string.wifi_start));
        this.activity.progressDialog.show();
    }
}
