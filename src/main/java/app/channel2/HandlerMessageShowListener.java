/*
 * When a dialog is shown, sends a message to the fisheye activity's handler with arg1 set to
 * MSG_DIALOG_SHOWN, so the activity handles the show through its handler.
 */
package app.channel2;

import android.content.DialogInterface;
import android.os.Message;

import com.valvitra.v380_sdk.NVPlayerPlayFishEyeActivity;

public final class HandlerMessageShowListener implements DialogInterface.OnShowListener {
    public final NVPlayerPlayFishEyeActivity activity;

    public HandlerMessageShowListener(NVPlayerPlayFishEyeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // obtainMessage takes a pooled message that already targets this handler.
        final Message msg = activity.handler.obtainMessage();
        msg.arg1 = NVPlayerPlayFishEyeActivity.MSG_DIALOG_SHOWN;
        activity.handler.sendMessage(msg);
    }
}
