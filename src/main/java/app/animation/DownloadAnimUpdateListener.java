/*
 * Per-frame animator listener that copies the animation's elapsed fraction, from 0 to 1, into
 * field m of the download view and then redraws it.
 */
package app.animation;

import android.animation.ValueAnimator;

import moe.codeest.enviews.ENDownloadView;

public final class DownloadAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ENDownloadView view;

    public DownloadAnimUpdateListener(ENDownloadView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.view.m = animation.getAnimatedFraction();
        int e = this.view.e;
        // invalidate asks for a redraw, so the new fraction shows on the next frame.
        this.view.invalidate();
    }
}
