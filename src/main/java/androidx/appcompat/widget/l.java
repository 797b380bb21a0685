package androidx.appcompat.widget;

import android.app.Dialog;
import android.content.Context;

import app.wechat.LoadingDialog;

import com.valvitra.neteye_ds.R;

/**
 * A loading popup: h shows a message with a spinner, and the caller dismisses the dialog held in
 * a when the work is done.
 */
public final class l {

    /**
     * The dialog shown by the last h call; null before the first one.
     */
    public Dialog a;

    public final Context context;

    public l(Context context) {
        this.context = context;
    }

    /**
     * Shows message in a new loading dialog. One that an earlier call left open is closed first,
     * so a popup used again shows one dialog at a time.
     */
    public void h(String message) {
        if (a != null && a.isShowing()) {
            a.dismiss();
        }
        a = new LoadingDialog("Refresh", context, R.style.CustomDialog, message);
        a.show();
    }
}
