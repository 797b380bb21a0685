/*
 * Click handler for the mode-1 choice in the fisheye mode dialog. It highlights mode 1 against
 * mode 6 on both the dialog's buttons and the activity's buttons, closes the dialog, and sets the
 * renderer to mode 0. It keeps fisheyeMode and the mode button icon matching the renderer.
 */
package app.channel2;

import android.view.View;

import com.valvitra.neteye_ds.R;
import com.valvitra.v380_sdk.NVPlayerPlaybackFishEyeActivity;

public final class FisheyeMode1Listener implements View.OnClickListener
{
    public final NVPlayerPlaybackFishEyeActivity activity;
    
    public FisheyeMode1Listener(final NVPlayerPlaybackFishEyeActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        this.activity.dialogMode1Button.setBackgroundResource(R.drawable.mode1_bg_click);
        this.activity.mode1Button.setBackgroundResource(R.drawable.mode1_bg_click);
        this.activity.mode6Button.setBackgroundResource(R.drawable.mode6_transparent);
        this.activity.dialogMode6Button.setBackgroundResource(R.drawable.mode6_transparent);
        this.activity.modeDialog.dismiss();
        // Mode 1 is renderer mode 0. fisheyeMode gets the same value so the activity's state
        // matches the view.
        this.activity.player.getGLFisheyeView().setMode(0);
        this.activity.fisheyeMode = 0;
        this.activity.modeButton.setBackgroundResource(R.drawable.play_mode1_btn);
    }
}
