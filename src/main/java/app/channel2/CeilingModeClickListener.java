/*
 * Handles a tap on the ceiling mount choice of the fisheye player: it stores mount type 2, sets
 * the player's ceiling fix type, highlights the ceiling button and dims the wall one, and puts the
 * view back to mode 0 with matching button images before closing the mount popup.
 */
package app.channel2;

import android.view.View;
import android.widget.Button;

import com.ralnoto.sdk.media.HSMediaPlayer;
import com.valvitra.neteye_ds.R;
import com.valvitra.v380_sdk.NVPlayerPlayFishEyeActivity;

public final class CeilingModeClickListener implements View.OnClickListener {
    public final NVPlayerPlayFishEyeActivity activity;
    public final Button ceilingFixView;
    public final Button wallFixView;

    public CeilingModeClickListener(NVPlayerPlayFishEyeActivity activity, Button ceilingFixView, Button wallFixView) {
        this.activity = activity;
        this.ceilingFixView = ceilingFixView;
        this.wallFixView = wallFixView;
    }

    @Override
    public final void onClick(View v) {
        activity.mountType = 2;
        activity.fisheyePlayer.setFixType(HSMediaPlayer.FIXTYPE_CEIL);
        ceilingFixView.setBackgroundResource(R.drawable.ceiling_bg_click);
        wallFixView.setBackgroundResource(R.drawable.wall_transparent);
        activity.deviceMountButton.setBackgroundResource(R.drawable.device_ceiling_btn);
        activity.fixMode1Button.setBackgroundResource(R.drawable.mode1_bg_click);
        activity.fixMode6Button.setBackgroundResource(R.drawable.mode6_transparent);
        // Changing the mount also resets the view to mode 0, so the mode shown, modeValue and the
        // mode button images stay in step.
        activity.fisheyePlayer.getGLFisheyeView().setMode(0);
        activity.modeValue = 0;
        activity.playModeButton.setBackgroundResource(R.drawable.play_mode1_btn);
        activity.fixSelectPopup.dismiss();
    }
}
