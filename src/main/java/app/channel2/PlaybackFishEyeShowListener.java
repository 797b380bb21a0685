/*
 * Once the dialog is visible, posts MSG_DIALOG_SHOWN to the playback fisheye activity's handler,
 * so the reaction happens later on the handler's thread. arg2 and data stay unset.
 */
package app.channel2;

import android.content.DialogInterface;
import android.os.Message;

import com.valvitra.v380_sdk.NVPlayerPlaybackFishEyeActivity;

public final class PlaybackFishEyeShowListener implements DialogInterface.OnShowListener {
    public final NVPlayerPlaybackFishEyeActivity activity;
    public PlaybackFishEyeShowListener(NVPlayerPlaybackFishEyeActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onShow(DialogInterface dialog) {
        Message message = activity.handler.obtainMessage();
        message.arg1 = NVPlayerPlaybackFishEyeActivity.MSG_DIALOG_SHOWN;
        activity.handler.sendMessage(message);
    }
}
