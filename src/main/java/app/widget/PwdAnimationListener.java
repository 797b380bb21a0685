package app.widget;

import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.lib.FunSDK;
import com.xm.ui.widget.XMPwdEditText;

public final class PwdAnimationListener implements Animation.AnimationListener {

    public final AnimationSet animationSet;
    public final XMPwdEditText editText;

    public PwdAnimationListener(XMPwdEditText editText, AnimationSet animationSet) {
        this.editText = editText;
        this.animationSet = animationSet;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // With an empty c nothing changes. Otherwise l's hint and both o and p get the same
        // translated text.
        if (!TextUtils.isEmpty(editText.c)) {
            editText.l.setHint(FunSDK.TS(editText.c));
            String text = String.format("%s(%s)",
                    FunSDK.TS(editText.a),
                    FunSDK.TS(editText.c));
            editText.o.setText(text);
            editText.p.setText(text);
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Clearing the animation on o drops the fill-after state that the set kept.
        animationSet.cancel();
        editText.o.clearAnimation();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // empty
    }
}
