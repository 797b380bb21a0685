package app.briderio.view;

import android.animation.ValueAnimator;

import com.vatics.briderio.GL2JNILib;

/**
 * Animator update listener for the tilt sweep run after a touch release.
 */
public final class PanSweepListener implements ValueAnimator.AnimatorUpdateListener {

    public final BriderioView view;

    public PanSweepListener(BriderioView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) (animation.getAnimatedValue())).floatValue();
        // Reads currentZoom on every frame, so a zoom change during the sweep applies at once.
        GL2JNILib.setPtz(view.handle, true, 0xFFFF, value, view.currentZoom);
    }
}
