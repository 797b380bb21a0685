/*
 * When the reset animation ends, clears F and G on a TTSevenScreenWebPageActivity and copies H
 * into N. Unlike the show end listener it leaves E alone, and unlike the hide end listener it
 * neither touches Y nor calls h.
 */
package app.listener3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.adsdk.annotation.Metadata;
import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

@Metadata({0, 92, 93, 94, 369, 372, 624, 2295})
public final class SevenScreenResetEndListener extends AnimatorListenerAdapter {

    public final TTSevenScreenWebPageActivity activity;

    public SevenScreenResetEndListener(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        TTSevenScreenWebPageActivity a = activity;
        a.F = false;
        a.G = false;
        a.N = a.H;
    }
}
