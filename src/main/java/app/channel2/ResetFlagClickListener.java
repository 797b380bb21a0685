/*
 * Dialog button handler that only clears the activity's wifiDialogShown flag, so the wifi prompt
 * can be shown again.
 */
package app.channel2;

import android.content.DialogInterface;

import com.valvitra.v380_sdk.APConfigActivity;

public final class ResetFlagClickListener implements DialogInterface.OnClickListener
{
    public final APConfigActivity activity;
    
    public ResetFlagClickListener(final APConfigActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        this.activity.wifiDialogShown = false;
    }
}
