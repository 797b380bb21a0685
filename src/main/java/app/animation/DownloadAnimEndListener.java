/*
 * Animator end listener for an ENDownloadView: when the animation ends it sets the view's field a
 * to 1, then calls the static ENDownloadView.a with that view.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import moe.codeest.enviews.ENDownloadView;

public final class DownloadAnimEndListener extends AnimatorListenerAdapter {
    public final ENDownloadView view;

    public DownloadAnimEndListener(ENDownloadView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.view.a = 1;
        ENDownloadView.a(this.view);
    }
}
