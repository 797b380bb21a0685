/*
 * Dialog button handler that sets the activity's result to RESULT_OK. It does not finish the
 * activity, so the caller gets that result when the activity closes.
 */
package app.channel2;

import android.app.Activity;
import android.content.DialogInterface;

import com.valvitra.v380_sdk.APConfigActivity;

public final class ResultOkClickListener implements DialogInterface.OnClickListener
{
    public final APConfigActivity activity;
    
    public ResultOkClickListener(final APConfigActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        this.activity.setResult(Activity.RESULT_OK);
    }
}
