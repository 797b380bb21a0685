/*
 * Handles a confirm dialog shown by a TTDelegateActivity. Skip and accept record target through
 * AdChecker as skipped or accepted, then finish the activity. Confirm acts like skip when
 * finishAfter is set; otherwise it shows dialogToShow and dismisses the activity's dialog f.
 */
package app.listener3;

import android.app.Dialog;

import com.adsdk.annotation.Metadata;
import com.adsdk.dialog.ConfirmHandler;
import com.lorradex.dialog.ContentDialog;
import com.adsdk.util.AdChecker;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

@Metadata({0, 92, 93, 94, 369, 372, 624, 1528})
public final class DelegateConfirmListener implements ConfirmHandler.Listener {

    public final TTDelegateActivity activity;
    public final String target;
    public final boolean finishAfter;
    public final Dialog dialogToShow;

    public DelegateConfirmListener(TTDelegateActivity activity,
                                   String target,
                                   boolean finishAfter,
                                   ContentDialog dialogToShow) {
        this.activity = activity;
        this.target = target;
        this.finishAfter = finishAfter;
        this.dialogToShow = dialogToShow;
    }

    @Override
    public final void onConfirm(Dialog dialog) {
        TTDelegateActivity activity = this.activity;
        // When activity.f is null, a confirm does nothing at all: it neither finishes the activity
        // nor shows a dialog.
        if (activity.f == null) {
            return;
        }
        if (finishAfter) {
            AdChecker.markSkipped(target);
            activity.finish();
        } else {
            Dialog dlg = dialogToShow;
            // dialogToShow may be null; in that case confirm only dismisses f.
            if (dlg != null) {
                dlg.show();
            }
            activity.f.dismiss();
        }
    }

    @Override
    public final void onSkip(Dialog dialog) {
        AdChecker.markSkipped(target);
        activity.finish();
    }

    @Override
    public final void onAccept(Dialog dialog) {
        AdChecker.markAccepted(target);
        activity.finish();
    }
}
