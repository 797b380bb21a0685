package app.briderio.view;

import android.animation.ValueAnimator;

import com.vatics.briderio.GL2JNILib;

/**
 * Animator update listener for the tilt sweep run after a touch release.
 */
public final class PanDecelListener implements ValueAnimator.AnimatorUpdateListener {

    public final BriderioView view;

    public PanDecelListener(BriderioView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) (animation.getAnimatedValue())).floatValue();
        // Second sweep phase: moves a tenth of the way back from the boundary at the current zoom.
        GL2JNILib.setPtz(view.handle, true, 0xFFFF, value, view.currentZoom);
    }
}
