package app.briderio.view;

import android.animation.ValueAnimator;

import com.vatics.briderio.GL2JNILib;

/**
 * Animator update listener that drives the briderio engine's pan parameter
 * from an interpolated float value.
 */
public final class PanListener implements ValueAnimator.AnimatorUpdateListener {

    public final BriderioView view;

    public PanListener(BriderioView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) (animation.getAnimatedValue())).floatValue();
        // The last argument stays 1.0, the zoom PT_START_LEFT starts from and PT_EXIT ends on.
        GL2JNILib.setPtz(view.handle, true, 0xFFFF, value, 1.0f);
    }
}
