/*
 * When the show animation ends, sets E true and G false on a TTSevenScreenWebPageActivity, copies
 * H into N, and makes the bottom hint view Y visible if it exists.
 */
package app.listener3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.adsdk.annotation.Metadata;
import com.adsdk.widget.BottomGradientHintView;
import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

@Metadata({0, 92, 93, 94, 369, 372, 624, 1300})
public final class SevenScreenShowEndListener extends AnimatorListenerAdapter {

    public final TTSevenScreenWebPageActivity activity;

    public SevenScreenShowEndListener(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        TTSevenScreenWebPageActivity activity = this.activity;
        // Setting E here switches on the seven-screen touch and gesture listeners, each of which
        // checks E before acting.
        activity.E = true;
        activity.G = false;
        activity.N = activity.H;
        BottomGradientHintView view = activity.Y;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
