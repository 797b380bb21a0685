/*
 * When the hide animation ends, sets F true, G false and N to 0 on a TTSevenScreenWebPageActivity.
 * It then hides the bottom hint view Y if present and calls h with 0.
 */
package app.listener3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.adsdk.annotation.Metadata;
import com.adsdk.widget.BottomGradientHintView;
import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

@Metadata({0, 92, 93, 94, 369, 372, 624, 2294})
public final class SevenScreenHideEndListener extends AnimatorListenerAdapter {

    public final TTSevenScreenWebPageActivity activity;

    public SevenScreenHideEndListener(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        TTSevenScreenWebPageActivity a = activity;
        a.F = true;
        a.G = false;
        a.N = 0.0f;
        BottomGradientHintView hint = a.Y;
        // Y may be null, so the hint is hidden only when it exists; the flags above are set either
        // way.
        if (hint != null) {
            hint.setVisibility(View.GONE);
        }
        a.h(0.0f);
    }
}
