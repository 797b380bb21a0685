/*
 * Applies each frame of an integer ValueAnimator to a TTSevenScreenWebPageActivity by passing the
 * animated value to the static TTSevenScreenWebPageActivity.i.
 */
package app.listener3;

import android.animation.ValueAnimator;

import com.adsdk.annotation.Metadata;
import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

@Metadata({0, 92, 93, 94, 369, 372, 624, 1294})
public final class SevenScreenOffsetUpdater
        implements ValueAnimator.AnimatorUpdateListener {

    public final TTSevenScreenWebPageActivity activity;

    public SevenScreenOffsetUpdater(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        // The cast needs an int-valued animator, such as one from ValueAnimator.ofInt; a Float
        // value would throw ClassCastException.
        int value = (int) it.getAnimatedValue();
        TTSevenScreenWebPageActivity.i(activity, value);
    }
}
