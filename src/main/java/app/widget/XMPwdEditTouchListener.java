package app.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.xm.ui.widget.XMPwdEditText;

public final class XMPwdEditTouchListener implements View.OnTouchListener {

    public final XMPwdEditText editText;

    public XMPwdEditTouchListener(final XMPwdEditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Every path returns false, so the touch always reaches the view's own handling.
        if (!editText.k) {
            return false;
        } else if (editText.o.getVisibility() == View.VISIBLE) {
            return false;
        } else {
            editText.o.setVisibility(View.VISIBLE);

            AnimationSet animationSet = new AnimationSet(true);
            float translateX = editText.n.getLeft();
            float translateX1 = editText.o.getLeft();
            float translateY1 = editText.n.getTop();
            float translateY2 = editText.n.getHeight() + translateY1;
            // o slides from offset x n.left and y n.bottom (top 40 + height 60 = 100) to x o.left
            // and y 0. It fades in at the same time, over one second.
            Animation animationTranslate = new TranslateAnimation(translateX, translateX1, translateY2, 0);
            Animation animationAlpha = new AlphaAnimation(0, 1);
            animationSet.addAnimation(animationTranslate);
            animationSet.addAnimation(animationAlpha);
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animationSet.setDuration(1000);
            animationSet.setAnimationListener(new PwdAnimationListener(editText, animationSet));
            // Fill-after holds the end state until the end listener clears the animation.
            animationSet.setFillAfter(true);
            editText.o.startAnimation(animationSet);

            return false;
        }
    }
}
