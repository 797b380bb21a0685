package androidx.appcompat.widget;

import android.app.Dialog;
import android.content.Context;

import app.wechat.LoadingDialog;

import com.valvitra.neteye_ds.R;

/**
 * A loading popup: show puts up a message with a spinner, and the caller dismisses the dialog
 * held in dialog when the work is done.
 */
public final class LoadingPopup {

    /**
     * The dialog shown by the last show call; null before the first one.
     */
    public Dialog dialog;

    public final Context context;

    public LoadingPopup(Context context) {
        this.context = context;
    }

    /**
     * Shows message in a new loading dialog. One that an earlier call left open is closed first,
     * so a popup used again shows one dialog at a time.
     */
    public void show(String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new LoadingDialog("Refresh", context, R.style.CustomDialog, message);
        dialog.show();
    }
}
