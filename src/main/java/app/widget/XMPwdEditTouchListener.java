package app.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.xm.ui.widget.XMPwdEditText;

/**
 * Touch listener for the password field. On a touch while hintAnimationEnabled is set and the hint
 * label is hidden, it shows the label and starts a slide-and-fade animation on it.
 * PwdAnimationListener gets the same set: when the animation starts it updates the hint texts, and
 * when it ends it cancels the set and clears the label's animation. Every path returns false, so
 * the touch still reaches the edit field.
 */
public final class XMPwdEditTouchListener implements View.OnTouchListener {

    public final XMPwdEditText editText;

    public XMPwdEditTouchListener(final XMPwdEditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (!editText.hintAnimationEnabled) {
            return false;
        } else if (editText.hintView.getVisibility() == View.VISIBLE) {
            return false;
        } else {
            editText.hintView.setVisibility(View.VISIBLE);

            // Passing true makes both child animations share the interpolator set on the set.
            AnimationSet animationSet = new AnimationSet(true);
            float fromX = editText.hintAnimationView.getLeft();
            float toX = editText.hintView.getLeft();
            float top = editText.hintAnimationView.getTop();
            float fromY = editText.hintAnimationView.getHeight() + top;
            // hintView slides from offset x hintAnimationView.left and y hintAnimationView.bottom (top
            // 40 + height 60 = 100) to x hintView.left
            // and y 0. It fades in at the same time, over one second.
            Animation animationTranslate = new TranslateAnimation(fromX, toX, fromY, 0);
            Animation animationAlpha = new AlphaAnimation(0, 1);
            animationSet.addAnimation(animationTranslate);
            animationSet.addAnimation(animationAlpha);
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animationSet.setDuration(1000);
            animationSet.setAnimationListener(new PwdAnimationListener(editText, animationSet));
            // Fill-after keeps the label at its end position and full opacity after the animation
            // stops, until the end callback clears it.
            animationSet.setFillAfter(true);
            editText.hintView.startAnimation(animationSet);

            return false;
        }
    }
}
