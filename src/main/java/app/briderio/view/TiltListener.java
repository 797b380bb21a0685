package app.briderio.view;

import android.animation.ValueAnimator;
import android.util.Log;

import com.vatics.briderio.GL2JNILib;

/**
 * Animator update listener that sets the last PTZ parameter of the briderio
 * engine from an interpolated float value and logs that value.
 */
public final class TiltListener implements ValueAnimator.AnimatorUpdateListener {

    public final BriderioView view;

    public TiltListener(BriderioView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        float value = ((Float) (animation.getAnimatedValue())).floatValue();

        if (BriderioView.touchMode == 0) {
        } else {
        }
        Log.e("GL2JNIView", "---------------->value:" + value);
        // Pan is held at -45, PT_START's end point, while the animated value drives the last
        // argument.
        GL2JNILib.setPtz(view.handle, true, 0xFFFF, -45, value);
    }
}
