/*
 * Dialog button handler that only sets isRunning to false on the quick Wi-Fi config activity and
 * makes no other change.
 */
package app.channel2;

import android.content.DialogInterface;

import com.valvitra.v380_sdk.SmartLinkQuickWifiConfigActivity;

public final class SmartLinkCancelClickListener implements DialogInterface.OnClickListener {
        public final SmartLinkQuickWifiConfigActivity activity;
        public SmartLinkCancelClickListener(SmartLinkQuickWifiConfigActivity activity) {
            this.activity = activity;
        }
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            activity.isRunning = false;
        }
}
