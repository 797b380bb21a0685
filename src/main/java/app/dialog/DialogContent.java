package app.dialog;

import android.view.View;

import pl.droidsonroids.gif.c_2;

/**
 * Content placed inside LoadingDialog. The gif view goes into the container, release runs before
 * dismissal, and refresh runs on every show.
 */
public interface DialogContent<T extends View> {

    c_2 getGifView();

    void release();

    void refresh();
}
