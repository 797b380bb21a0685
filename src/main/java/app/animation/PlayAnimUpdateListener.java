/*
 * Per-frame animator listener that stores one minus the elapsed fraction in field k of the play
 * view, then redraws it.
 */
package app.animation;

import android.animation.ValueAnimator;

import moe.codeest.enviews.ENPlayView;

public final class PlayAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ENPlayView view;

    public PlayAnimUpdateListener(ENPlayView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Inverted so k runs from 1 down to 0: at fraction 0.25, k is 0.75.
        float t = 1.0f - animation.getAnimatedFraction();
        this.view.k = t;
        this.view.invalidate();
    }
}
