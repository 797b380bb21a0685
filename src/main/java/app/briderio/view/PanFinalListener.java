package app.briderio.view;

import android.animation.ValueAnimator;

import com.vatics.briderio.GL2JNILib;

/**
 * Animator update listener for the tilt sweep run after a touch release.
 */
public final class PanFinalListener implements ValueAnimator.AnimatorUpdateListener {

    public final BriderioView view;

    public PanFinalListener(BriderioView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) (animation.getAnimatedValue())).floatValue();
        // Last sweep phase: returns from the bounce to the boundary, where the sweep ends.
        GL2JNILib.setPtz(view.handle, true, 0xFFFF, value, view.currentZoom);
    }
}
