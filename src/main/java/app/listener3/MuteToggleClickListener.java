/*
 * Flips the flag F of a TTNativePageActivity on each click, records the click through ClickTracker
 * as tt_mute or tt_unmute, and passes the new value to D.v.
 */
package app.listener3;

import android.view.View;
import android.widget.ImageView;

import com.adsdk.annotation.Metadata;
import com.adsdk.common.ClickTracker;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;

@Metadata({0, 92, 93, 94, 369, 372, 624, 1892})
public final class MuteToggleClickListener implements View.OnClickListener {

    public final TTNativePageActivity activity;
    public final ImageView icon;

    public MuteToggleClickListener(TTNativePageActivity activity, ImageView icon) {
        this.activity = activity;
        this.icon = icon;
    }

    @Override
    public final void onClick(View it) {
        TTNativePageActivity a = activity;
        boolean newMute = !a.F;
        a.F = newMute;
        // The label follows the value after the flip: a click that leaves F true is tracked as
        // tt_mute.
        ClickTracker.track(a.tn_3, newMute ? "tt_mute" : "tt_unmute", icon, 0x148);
        a.D.v(a.F);
    }
}
