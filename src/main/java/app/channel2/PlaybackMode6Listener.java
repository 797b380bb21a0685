/*
 * Click handler for the mode-6 choice in the fisheye mode dialog. It highlights mode 6 against
 * mode 1 on both button sets, closes the dialog, and switches the renderer to mode 4. It stores 4
 * in fisheyeMode and shows the mode-6 icon.
 */
package app.channel2;

import android.view.View;

import com.valvitra.neteye_ds.R;
import com.valvitra.v380_sdk.NVPlayerPlaybackFishEyeActivity;

public final class PlaybackMode6Listener implements View.OnClickListener
{
    public final NVPlayerPlaybackFishEyeActivity activity;
    
    public PlaybackMode6Listener(final NVPlayerPlaybackFishEyeActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        this.activity.dialogMode1Button.setBackgroundResource(R.drawable.mode1_transparent);
        this.activity.dialogMode6Button.setBackgroundResource(R.drawable.mode6_bg_click);
        this.activity.modeDialog.dismiss();
        // Mode 6 is renderer mode 4, the same value written to fisheyeMode below, so activity
        // state and view agree.
        this.activity.player.getGLFisheyeView().setMode(4);
        this.activity.mode1Button.setBackgroundResource(R.drawable.mode1_transparent);
        this.activity.mode6Button.setBackgroundResource(R.drawable.mode6_bg_click);
        this.activity.fisheyeMode = 4;
        this.activity.modeButton.setBackgroundResource(R.drawable.play_mode6_btn);
    }
}
