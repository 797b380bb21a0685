package app.loading;

import android.graphics.drawable.Drawable;

import app.dialog.DialogContent;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * A gif animation shown in LoadingDialog: it runs while the dialog shows and stops when it is
 * released.
 */
public class GifContent implements DialogContent<GifImageView> {
    public GifImageView gifView;

    @Override
    public GifImageView getGifView() {
        return gifView;
    }

    @Override
    public void release() {
        Drawable drawable = gifView != null ? gifView.getDrawable() : null;
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
        }
    }

    @Override
    public void refresh() {
        Drawable drawable = gifView != null ? gifView.getDrawable() : null;
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).start();
        }
    }
}
