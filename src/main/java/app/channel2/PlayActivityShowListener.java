/*
 * When the dialog appears, sends MSG_DIALOG_SHOWN to the play activity's handler, so the follow-up
 * work runs through the handler's queue instead of inside onShow. Only arg1 is filled in.
 */
package app.channel2;

import android.content.DialogInterface;
import android.os.Message;

import com.valvitra.v380_sdk.NVPlayerPlayActivity;

public final class PlayActivityShowListener implements DialogInterface.OnShowListener {
    public final NVPlayerPlayActivity activity;
    public PlayActivityShowListener(NVPlayerPlayActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onShow(DialogInterface dialog) {
        Message message = activity.handler.obtainMessage();
        message.arg1 = NVPlayerPlayActivity.MSG_DIALOG_SHOWN;
        activity.handler.sendMessage(message);
    }
}
