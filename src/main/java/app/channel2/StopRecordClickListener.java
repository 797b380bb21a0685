/*
 * Dialog button handler that ends recording. It clears isRecording, stops the player's recording,
 * and puts back the record label and button icon.
 */
package app.channel2;

import android.content.DialogInterface;

import com.valvitra.neteye_ds.R;
import com.valvitra.v380_sdk.NVPlayerPlayActivity;

public final class StopRecordClickListener implements DialogInterface.OnClickListener {
    public final NVPlayerPlayActivity activity;
    public StopRecordClickListener(NVPlayerPlayActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.isRecording = false;
        activity.player.stopRecord();
        activity.recordText.setText(activity.getString(R.string.str_recording));
        activity.recordButton.setBackgroundResource(R.drawable.btn_recording);
        // overridePendingTransition takes effect on the next activity start or finish, so the zoom
        // animation only plays if one follows.
        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }
}
