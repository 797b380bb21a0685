/*
 * Contract for a dialog's animated content: it exposes its gif view and can be refreshed and
 * released.
 */
package app.dialog;

import android.view.View;

import pl.droidsonroids.gif.GifImageView;

public interface DialogContent<T extends View> {

    GifImageView getGifView();

    void release();

    void refresh();
}
