/*
 * Selects fisheye mode 0 for playback. The first of the six passed-in popup buttons gets the
 * clicked background and the other five go transparent. Then the popup closes, mode 0 goes to the
 * GL view and the activity's fisheyeMode, and the main mode button shows play_mode1.
 */
package app.channel2;

import android.view.View;
import android.widget.Button;

import com.valvitra.neteye_ds.R;
import com.valvitra.v380_sdk.NVPlayerPlaybackFishEyeActivity;

public final class PlaybackMode0ClickListener implements View.OnClickListener {
    public final NVPlayerPlaybackFishEyeActivity activity;
    public final Button modeButton1;
    public final Button modeButton2;
    public final Button modeButton3;
    public final Button modeButton4;
    public final Button modeButton5;
    public final Button modeButton6;
    /**
     * The six buttons must be the popup's buttons in positions one to six, because each is given
     * the icon named for its own position.
     */
    public PlaybackMode0ClickListener(NVPlayerPlaybackFishEyeActivity activity, Button modeButton1, Button modeButton2, Button modeButton3, Button modeButton4, Button modeButton5, Button modeButton6) {
        this.activity = activity;
        this.modeButton1 = modeButton1;
        this.modeButton2 = modeButton2;
        this.modeButton3 = modeButton3;
        this.modeButton4 = modeButton4;
        this.modeButton5 = modeButton5;
        this.modeButton6 = modeButton6;
    }
    @Override
    public final void onClick(View view) {
        // Mode 0 maps to the first position; each sibling listener highlights a different
        // position.
        modeButton1.setBackgroundResource(R.drawable.mode1_bg_click);
        modeButton2.setBackgroundResource(R.drawable.mode2_transparent);
        modeButton3.setBackgroundResource(R.drawable.mode3_transparent);
        modeButton4.setBackgroundResource(R.drawable.mode4_transparent);
        modeButton5.setBackgroundResource(R.drawable.mode5_transparent);
        modeButton6.setBackgroundResource(R.drawable.mode6_transparent);
        activity.modeWindow.dismiss();
        activity.player.getGLFisheyeView().setMode(0);
        // fisheyeMode must match what setMode received; updating one without the other leaves the
        // activity's record out of step with the view.
        activity.fisheyeMode = 0;
        activity.modeButton.setBackgroundResource(R.drawable.play_mode1_btn);
    }
}
