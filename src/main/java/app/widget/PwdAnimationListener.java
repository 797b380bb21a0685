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
        // With an empty afterAnimationHint nothing changes. Otherwise the edit text's hint and both
        // hintView and fixedHintView get the same translated text.
        if (!TextUtils.isEmpty(editText.afterAnimationHint)) {
            editText.editText.setHint(FunSDK.TS(editText.afterAnimationHint));
            String text = String.format("%s(%s)",
                    FunSDK.TS(editText.hintText),
                    FunSDK.TS(editText.afterAnimationHint));
            editText.hintView.setText(text);
            editText.fixedHintView.setText(text);
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Clearing the animation on hintView drops the fill-after state that the set kept.
        animationSet.cancel();
        editText.hintView.clearAnimation();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // empty
    }
}
