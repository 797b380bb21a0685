/*
 * Finishes the TTDelegateActivity when the completion handler reports a dialog as complete. The
 * dialog argument is ignored and nothing is recorded through AdChecker first.
 */
package app.listener3;

import android.app.Dialog;

import com.adsdk.annotation.Metadata;
import com.adsdk.dialog.DialogCompletionHandler;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

@Metadata({0, 92, 93, 94, 369, 372, 624, 1526})
public final class DelegateFinishListener
        implements DialogCompletionHandler.Listener {

    public final TTDelegateActivity activity;

    public DelegateFinishListener(TTDelegateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Dialog dialog) {
        activity.finish();
    }
}
