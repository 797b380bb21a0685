/*
 * Finishes the TTDelegateActivity whenever a dialog it is registered on is dismissed, whichever
 * dialog it is and whatever caused the dismissal.
 */
package app.listener3;

import android.content.DialogInterface;

import com.adsdk.annotation.Metadata;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

@Metadata({0, 92, 93, 94, 369, 372, 624, 629})
public final class DelegateDismissFinisher
        implements DialogInterface.OnDismissListener {

    public final TTDelegateActivity activity;

    public DelegateDismissFinisher(TTDelegateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
