/*
 * Provides a shared loading dialog: a window sized to a fraction of the screen width, holding a
 * container for an animated content view and an optional prompt line. getInstance keeps one static
 * instance. It rebuilds that instance whenever the requested context differs from the one the
 * dialog was built with, releasing and dismissing the old dialog first. setContent installs the
 * content; show attaches the content's gif view to the container, refreshes it, sets the prompt
 * and shows the dialog; dismiss releases the content before closing.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

import app.loading.GifContent;
import pl.droidsonroids.gif.GifImageView;

@SuppressLint("NewApi")
public final class LoadingDialog {

    /**
     * Dialog 对象
     */
    public Dialog dialog;

    public DisplayMetrics metrics;

    /**
     * Dialog 对象
     */
    public static LoadingDialog instance;

    /**
     * 弹出框对象的view
     */
    public View root;
    public FrameLayout container;

    public DialogContent content;

    /**
     * 弹出的文字对象
     */
    public TextView promptView;

    /**
     * size is the width as a fraction of the screen width. getInstance passes 0.4, so on a screen
     * 1080 pixels wide the dialog is 432 pixels wide. With a null context, every field stays null.
     */
    public LoadingDialog(Context context, float size) {
        if (context == null) {
            return;
        }

        this.dialog = new Dialog(context, R.style.custom_dialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        this.root = inflater.inflate(R.layout.xm_ui_loading_dialog, null);

        // main window
        this.container = root.findViewById(R.id.loadingLayout);
        this.promptView = root.findViewById(R.id.promptTV);
        this.container.setMinimumHeight(40);

        // bind my view to dialog
        this.dialog.setContentView(root);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(true);

        // 获得dialog的window窗口
        WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
        // 获得window窗口的属性
        // 设置窗口属性
        this.metrics = new DisplayMetrics();
        // The window manager comes from the context, so the context must be an Activity here.
        WindowManager wm = ((Activity) context).getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);
        lp.width = (int) (this.metrics.widthPixels * size);
        this.dialog.getWindow().setAttributes(lp);
    }

    public static LoadingDialog getInstance(Context context) {
        try {
            if (instance == null) {
                instance = new LoadingDialog(context, 0.4f);
            } else {
                // A Dialog built with a theme wraps the given context in a ContextThemeWrapper, so
                // the base context is compared with the new context to tell whether the screen
                // changed.
                ContextWrapper wrapper = (ContextWrapper) instance.dialog.getContext();
                if (!wrapper.getBaseContext().equals(context)) {
                    // 界面已切换，先关闭并释放旧的Dialog再重新创建
                    try {
                        if (instance.dialog != null) {
                            if (instance.dialog.isShowing()) {
                                // Content is released only when the old dialog is still showing,
                                // just before it is dismissed.
                                if (instance.content != null) {
                                    instance.content.release();
                                }
                                instance.dialog.dismiss();
                            }
                            instance.dialog = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    instance = null;
                    instance = new LoadingDialog(context, 0.4f);
                }
            }
            return instance;
        } catch (Exception e) {
            // Any exception in the reuse check, such as a null dialog left by a null-context
            // construction, falls back to building a fresh instance.
            e.printStackTrace();
            instance = new LoadingDialog(context, 0.4f);
            return instance;
        }
    }

    /**
     * 关闭Dialog
     */
    public void dismiss() {
        // There is nothing to close when the constructor returned early on a null context.
        if (this.dialog == null) {
            return;
        }

        try {
            if (this.content != null) {
                this.content.release();
            }
            this.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setContent(GifContent content) {
        // A new content is ignored when it and the current content both have gif views of the same
        // class, compared by simple class name. Once a content is set, another content with the
        // same gif view type never replaces it.
        if (this.content != null) {
            GifImageView tempGif = content.gifView;
            GifImageView oldGif = this.content.getGifView();

            if (tempGif != null && oldGif != null) {
                String tempClazz = tempGif.getClass().getSimpleName();
                String oldClazz = oldGif.getClass().getSimpleName();

                if (tempClazz.equals(oldClazz)) {
                    return;
                }
            }
        }
        this.content = content;
    }

    /**
     * 显示Dialog
     */
    public void show(String prompt) {
        try {
            if (this.content != null) {
                GifImageView currentGif = this.content.getGifView();
                if (currentGif != null) {
                    // The container holds only the current gif view. The view is added when the
                    // container is empty and swapped in only when a different view sits at index
                    // 0, so repeated show calls don't add it twice.
                    if (this.container.getChildCount() == 0) {
                        this.container.addView(currentGif);
                    } else {
                        View child = this.container.getChildAt(0);
                        if (!currentGif.equals(child)) {
                            this.container.removeAllViews();
                            this.container.addView(currentGif);
                        }
                    }
                }
                this.content.refresh();
            }

            // 标题
            if (prompt != null && prompt.length() > 0 && !prompt.trim().equals("") && this.promptView != null) {
                this.promptView.setText(prompt);
                this.promptView.setVisibility(View.VISIBLE);
            } else {
                // Null, empty and whitespace-only prompts hide the prompt line; for example, "  "
                // trims to empty and is hidden.
                this.promptView.setVisibility(View.GONE);
            }

            // show dialog
            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
