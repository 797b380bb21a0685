/*
 * Click handler for mode 6 in a six-button mode window of the fisheye playback screen. It is built
 * with the window's six buttons so it can mark mode 6 as chosen and the other five as unselected.
 * It then dismisses the activity's modeWindow, switches the renderer to mode 4, records it in
 * fisheyeMode, and shows the mode-6 icon. Only the buttons passed in are restyled; the activity's
 * own mode buttons are left alone.
 */
package app.channel2;

import android.view.View;
import android.widget.Button;

import com.valvitra.neteye_ds.R;
import com.valvitra.v380_sdk.NVPlayerPlaybackFishEyeActivity;

public final class PlaybackModeSixGroupListener implements View.OnClickListener
{
    public final NVPlayerPlaybackFishEyeActivity activity;
    public final Button mode1Button;
    public final Button mode2Button;
    public final Button mode3Button;
    public final Button mode4Button;
    public final Button mode5Button;
    public final Button mode6Button;
    
    public PlaybackModeSixGroupListener(final NVPlayerPlaybackFishEyeActivity activity, final Button mode1Button, final Button mode2Button, final Button mode3Button, final Button mode4Button, final Button mode5Button, final Button mode6Button) {
        this.activity = activity;
        this.mode1Button = mode1Button;
        this.mode2Button = mode2Button;
        this.mode3Button = mode3Button;
        this.mode4Button = mode4Button;
        this.mode5Button = mode5Button;
        this.mode6Button = mode6Button;
    }
    
    public final void onClick(final View view) {
        // All six backgrounds are set on each click, so no earlier highlight stays on another
        // button.
        this.mode1Button.setBackgroundResource(R.drawable.mode1_transparent);
        this.mode2Button.setBackgroundResource(R.drawable.mode2_transparent);
        this.mode3Button.setBackgroundResource(R.drawable.mode3_transparent);
        this.mode4Button.setBackgroundResource(R.drawable.mode4_transparent);
        this.mode5Button.setBackgroundResource(R.drawable.mode5_transparent);
        this.mode6Button.setBackgroundResource(R.drawable.mode6_bg_click);
        this.activity.modeWindow.dismiss();
        // Mode 6 is renderer mode 4. fisheyeMode must hold the same value as the GL view, or the two
        // disagree.
        this.activity.player.getGLFisheyeView().setMode(4);
        this.activity.fisheyeMode = 4;
        this.activity.modeButton.setBackgroundResource(R.drawable.play_mode6_btn);
    }
}
