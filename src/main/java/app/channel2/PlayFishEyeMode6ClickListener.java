/*
 * Applies fisheye mode 6 to the live view when chosen from the mode popup. It highlights the fifth
 * mode button and clears the first four, closes the popup, sets the GL view and stored mode, and
 * swaps the play-mode icon.
 */
package app.channel2;

import android.view.View;

import com.valvitra.neteye_ds.R;
import com.valvitra.v380_sdk.NVPlayerPlayFishEyeActivity;

public final class PlayFishEyeMode6ClickListener implements View.OnClickListener {
        public final NVPlayerPlayFishEyeActivity activity;
        public PlayFishEyeMode6ClickListener(NVPlayerPlayFishEyeActivity activity) {
            this.activity = activity;
        }
        @Override
        public final void onClick(View view) {
            activity.mode1Button.setBackgroundResource(R.drawable.mode1_transparent);
            activity.mode2Button.setBackgroundResource(R.drawable.mode2_transparent);
            activity.mode3Button.setBackgroundResource(R.drawable.mode3_transparent);
            activity.mode4Button.setBackgroundResource(R.drawable.mode4_transparent);
            // Mode number and button position differ: mode 6 belongs to the fifth button and the
            // play_mode5 icon.
            activity.mode5Button.setBackgroundResource(R.drawable.mode5_bg_click);
            activity.modeSelectPopup.dismiss();
            // modeValue mirrors the value given to setMode; change both together.
            activity.fisheyePlayer.getGLFisheyeView().setMode(6);
            activity.modeValue = 6;
            activity.playModeButton.setBackgroundResource(R.drawable.play_mode5_btn);
        }
}
