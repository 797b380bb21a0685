/*
 * Dialog button handler that sets RESULT_OK on the quick Wi-Fi config activity. The caller gets
 * that result only when the activity later finishes, and a later setResult call would replace it.
 */
package app.channel2;

import android.app.Activity;
import android.content.DialogInterface;

import com.valvitra.v380_sdk.SmartLinkQuickWifiConfigActivity;

public final class SmartLinkConfirmClickListener implements DialogInterface.OnClickListener {
        public final SmartLinkQuickWifiConfigActivity activity;
        public SmartLinkConfirmClickListener(SmartLinkQuickWifiConfigActivity activity) {
            this.activity = activity;
        }
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // The result is the only change, and the activity stays
            // open here.
            activity.setResult(Activity.RESULT_OK);
        }
}
