/*
 * Click handler for the ceiling-mount choice in the fisheye playback screen. It sets the
 * activity's mountType to 2, switches the player to FIXTYPE_CEIL, and highlights the ceiling
 * button against the wall button and the mount indicator. It then resets the view mode and closes
 * the mount dialog. It mirrors WallMountClickListener, which uses 1 and FIXTYPE_WALL.
 */
package app.channel2;

import android.view.View;
import android.widget.Button;

import com.ralnoto.sdk.media.HSMediaPlayer;
import com.valvitra.neteye_ds.R;
import com.valvitra.v380_sdk.NVPlayerPlaybackFishEyeActivity;

public final class CeilingMountClickListener implements View.OnClickListener
{
    public final NVPlayerPlaybackFishEyeActivity activity;
    public final Button ceilingButton;
    public final Button wallButton;
    
    public CeilingMountClickListener(final NVPlayerPlaybackFishEyeActivity activity, final Button ceilingButton, final Button wallButton) {
        this.activity = activity;
        this.ceilingButton = ceilingButton;
        this.wallButton = wallButton;
    }
    
    public final void onClick(final View view) {
        // mountType 2 stands for ceiling here; WallMountClickListener stores 1. Other code
        // comparing mountType must use the same pair.
        this.activity.mountType = 2;
        this.activity.player.setFixType(HSMediaPlayer.FIXTYPE_CEIL);
        this.ceilingButton.setBackgroundResource(R.drawable.ceiling_bg_click);
        this.wallButton.setBackgroundResource(R.drawable.wall_transparent);
        this.activity.mountButton.setBackgroundResource(R.drawable.device_ceiling_btn);
        // A mount change always resets to mode 1 (renderer mode 0). The mode buttons and fisheyeMode
        // are reset to match.
        this.activity.mode1Button.setBackgroundResource(R.drawable.mode1_bg_click);
        this.activity.mode6Button.setBackgroundResource(R.drawable.mode6_transparent);
        this.activity.player.getGLFisheyeView().setMode(0);
        this.activity.fisheyeMode = 0;
        this.activity.modeButton.setBackgroundResource(R.drawable.play_mode1_btn);
        // The dialog is dismissed last, after every state change, so it closes with the player and
        // buttons already updated.
        this.activity.mountDialog.dismiss();
    }
}
