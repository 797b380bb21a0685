/*
 * Shows a dialog whose content is built when the dialog is created, by a ViewLoader fed the server
 * parameters and local data given to the constructor. onCreate removes the title, applies the
 * shared style and starts loadContent. A successful load sets the loaded view as the content,
 * while a failure sets loadFailed so that show closes the dialog. Load results go to the outer
 * LoadCallback, and back presses go only to the listener set through setCancelListener, which is
 * also handed to the loader.
 */
package com.lorradex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.lorradex.annotations.Metadata;
import com.lorradex.callback.LoadCallback;
import com.lorradex.element.Element;
import com.lorradex.loader.ViewLoader;
import com.adsdk.model.AdModel;
import com.lorradex.ui.ViewHelper;

import ul.JSONObject;

@Metadata(value = {0, 1, 113, 91})
public class ContentDialog extends AlertDialog {
    public LoadCallback callback;
    public Context context;
    public String dialogTag;
    public JSONObject serverParams;
    public JSONObject localData;
    public ViewLoader viewLoader;
    public DialogManager.BackPressListener backPressListener;
    // Set by the inner callback and read by show; loadContent resets it to false before each load.
    public boolean loadFailed;

    public ContentDialog(String dialogTag, Context context, JSONObject serverParams, JSONObject localData, LoadCallback callback, AdModel rc) {
        super(context);
        this.callback = callback;
        this.context = context;
        this.serverParams = serverParams;
        this.dialogTag = dialogTag;
        this.localData = localData;
        this.viewLoader = new ViewLoader(context, rc);
    }

    private void loadContent() {
        // With either JSON object missing, nothing is loaded, loadFailed keeps its old value and
        // no content view is set.
        if (this.serverParams == null || this.localData == null || this.viewLoader == null) {
            return;
        }
        this.loadFailed = false;
        FrameLayout frameLayout = new FrameLayout(context);
        this.viewLoader.load(this.serverParams, this.localData, new LoadCallback() {
            @Override
            public void onLoaded(Element<View> viewElement) {
                ContentDialog.this.loadFailed = false;
                if (ContentDialog.this.callback != null) {
                    // The outer callback gets null rather than the loaded element, and it is told
                    // before the view is attached.
                    ContentDialog.this.callback.onLoaded(null);
                }
                // The loaded view is sized to the element's own width and height inside the
                // wrapper frame.
                frameLayout.addView(viewElement.getView(), new FrameLayout.LayoutParams(viewElement.getWidth(), viewElement.getHeight()));
                ContentDialog.this.setContentView(frameLayout);
            }

            @Override
            public void onFailed(int code, String message) {
                ContentDialog.this.loadFailed = true;
                if (ContentDialog.this.callback != null) {
                    if (frameLayout != null) {
                        frameLayout.removeAllViews();
                    }
                    ContentDialog.this.callback.onFailed(code, message);
                }
            }
        });
    }

    @Override
    public void show() {
        // The first super.show() runs onCreate and so loadContent, so a failure reported before it
        // returns is caught by the check below.
        super.show();
        // a dialog whose content failed to load is closed right away
        if (loadFailed) {
            hide();
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never cancels the dialog by itself;
        // with no listener set it does nothing.
        if (backPressListener != null) {
            backPressListener.onPressed(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and any setContentView, since window features can't be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ViewHelper.applyStyle(this);
        loadContent();
    }

    public String getTag() {
        return dialogTag;
    }

    public void setCancelListener(DialogManager.BackPressListener listener) {
        backPressListener = listener;
        if (viewLoader != null) {
            // viewLoader is created in the constructor, so the listener reaches the loader as well
            // as the dialog.
            viewLoader.setBackPressListener(listener);
        }
    }

    public void setLoadCallback(LoadCallback callback) {
        this.callback = callback;
    }
}
