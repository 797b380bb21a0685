/*
 * Flips the live fisheye view's inversion state and its button icon when clicked, but only while
 * the activity reports it is playing. A click that comes while not playing leaves the mode popup
 * open.
 */
package app.channel2;

import android.view.View;

import com.valvitra.neteye_ds.R;
import com.valvitra.v380_sdk.NVPlayerPlayFishEyeActivity;

public final class InversionToggleClickListener implements View.OnClickListener {
        public final NVPlayerPlayFishEyeActivity activity;
        public InversionToggleClickListener(NVPlayerPlayFishEyeActivity activity) {
            this.activity = activity;
        }
        @Override
        public final void onClick(View view) {
            if (activity.isPlaying) {
                // The icon is picked from isInverted before the flip below, so turning inversion
                // off shows the transparent icon and turning it on shows the clicked one.
                activity.inversionButton.setBackgroundResource(activity.isInverted ? R.drawable.mode_inversion_transparent : R.drawable.mode_inversion_bg_click);
                activity.isInverted = !activity.isInverted;
                activity.fisheyePlayer.setCamImageOrientation(1000);
                activity.modeSelectPopup.dismiss();
            }
        }
}
