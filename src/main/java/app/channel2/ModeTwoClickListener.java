/*
 * Handles a tap on the second view mode: it highlights mode button 2 and dims buttons 1, 3, 4 and
 * 5, closes the mode popup, sets GL fisheye mode 3, stores 3 in modeValue and shows the mode 2
 * image on the play mode button.
 */
package app.channel2;

import android.view.View;

import com.valvitra.neteye_ds.R;
import com.valvitra.v380_sdk.NVPlayerPlayFishEyeActivity;

public final class ModeTwoClickListener implements View.OnClickListener {
    public final NVPlayerPlayFishEyeActivity activity;

    public ModeTwoClickListener(NVPlayerPlayFishEyeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.mode1Button.setBackgroundResource(R.drawable.mode1_transparent);
        activity.mode2Button.setBackgroundResource(R.drawable.mode2_bg_click);
        activity.mode3Button.setBackgroundResource(R.drawable.mode3_transparent);
        activity.mode4Button.setBackgroundResource(R.drawable.mode4_transparent);
        activity.mode5Button.setBackgroundResource(R.drawable.mode5_transparent);
        activity.modeSelectPopup.dismiss();
        // modeValue is kept equal to the mode passed to the fisheye view.
        activity.fisheyePlayer.getGLFisheyeView().setMode(3);
        activity.modeValue = 3;
        activity.playModeButton.setBackgroundResource(R.drawable.play_mode2_btn);
    }
}
