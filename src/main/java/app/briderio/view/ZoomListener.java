package app.briderio.view;

import android.animation.ValueAnimator;

import com.vatics.briderio.GL2JNILib;

/**
 * Animator update listener for the touch-release fling; sets the briderio
 * engine's zoom from the interpolated value.
 */
public final class ZoomListener implements ValueAnimator.AnimatorUpdateListener {

    public final BriderioView view;
    public final float baseZoom;

    /**
     * baseZoom is the fling's start value. The tilt argument is not stored.
     */
    public ZoomListener(BriderioView view, float baseZoom, float tilt) {
        this.view = view;
        this.baseZoom = baseZoom;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        float value = ((Float) (animation.getAnimatedValue())).floatValue();

        if (Math.abs(value) > Math.abs(baseZoom)) {
        }
        // Only the first zoom component follows the fling; the other two stay 0 throughout.
        GL2JNILib.setZoom(view.handle, value, 0f, 0f);
    }
}
