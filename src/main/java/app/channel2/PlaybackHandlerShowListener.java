/*
 * When a dialog is shown, sends a message to the playback activity's handler with arg1 set to
 * MSG_DIALOG_SHOWN, so the activity handles the show through its handler.
 */
package app.channel2;

import android.content.DialogInterface;
import android.os.Message;

import com.valvitra.v380_sdk.NVPlayerPlaybackActivity;

public final class PlaybackHandlerShowListener implements DialogInterface.OnShowListener {
    public final NVPlayerPlaybackActivity activity;

    public PlaybackHandlerShowListener(NVPlayerPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        final Message msg = activity.handler.obtainMessage();
        msg.arg1 = NVPlayerPlaybackActivity.MSG_DIALOG_SHOWN;
        activity.handler.sendMessage(msg);
    }
}
