/*
 * On close, dismisses the activity's dialog e and finishes the TTDelegateActivity. When e is null,
 * the close does nothing and the activity stays open.
 */
package app.listener3;

import android.app.Dialog;

import com.adsdk.annotation.Metadata;
import com.adsdk.dialog.DialogCloseHandler;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

@Metadata({0, 92, 93, 94, 369, 372, 624, 1310})
public final class DelegateDialogCloseListener
        implements DialogCloseHandler.Listener {

    public final TTDelegateActivity activity;

    public DelegateDialogCloseListener(TTDelegateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose(Dialog dialog) {
        TTDelegateActivity activity = this.activity;
        Dialog dlg = activity.e;
        // finish sits inside the null check, so a close with e unset never ends the activity.
        if (dlg != null) {
            dlg.dismiss();
            activity.finish();
        }
    }
}
