/*
 * Handles a retry dialog of a TTDelegateActivity. Skip and accept mark target as skipped or
 * accepted through AdChecker, then finish the activity. Retry acts like skip when finishAfter is
 * set; otherwise it shows dialogToShow and dismisses the activity's dialog k.
 */
package app.listener3;

import android.app.Dialog;

import com.adsdk.annotation.Metadata;
import com.lorradex.dialog.ContentDialog;
import com.adsdk.dialog.RetryHandler;
import com.adsdk.util.AdChecker;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

@Metadata({0, 92, 93, 94, 369, 372, 624, 1532})
public final class DelegateRetryListener
        implements RetryHandler.Listener {

    public final TTDelegateActivity activity;
    public final String target;
    public final boolean finishAfter;
    public final Dialog dialogToShow;

    public DelegateRetryListener(TTDelegateActivity activity,
                                 String target,
                                 boolean finishAfter,
                                 ContentDialog dialogToShow) {
        this.activity = activity;
        this.target = target;
        this.finishAfter = finishAfter;
        this.dialogToShow = dialogToShow;
    }

    @Override
    public final void onRetry(Dialog dialog) {
        TTDelegateActivity activity = this.activity;
        // Retry is ignored while activity.k is null, so neither branch below runs and the activity
        // stays open.
        if (activity.k == null) {
            return;
        }
        if (finishAfter) {
            AdChecker.markSkipped(target);
            activity.finish();
        } else {
            Dialog dlg = dialogToShow;
            if (dlg != null) {
                // The next dialog is shown before k is dismissed. A null dialogToShow means k is
                // only dismissed.
                dlg.show();
            }
            activity.k.dismiss();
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
