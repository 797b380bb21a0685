/*
 * Handles back-press and button events of a TTDelegateActivity dialog. The two link actions look
 * up an AdInfo by tag, cache it in item, and pass its primary or secondary URL to activity.q with
 * index 1 or 2, along with the dialog activity.h. Opening the dialog hands tag, key and h to
 * activity.u. Each of these three then hides h if it is set, while cancel and accept mark key as
 * skipped or accepted and finish the activity.
 */
package app.listener3;

import android.app.Dialog;

import com.adsdk.annotation.Metadata;
import com.lorradex.dialog.ContentDialog;
import com.lorradex.dialog.DismissHandler;
import com.adsdk.download.TabRegistry;
import com.adsdk.model.AdInfo;
import com.adsdk.util.AdChecker;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

@Metadata({0, 92, 93, 94, 369, 372, 624, 625})
public final class DelegateDialogActionListener implements DismissHandler.BackPressListener {

    public final TTDelegateActivity activity;
    public final String key;
    public final String tag;
    public AdInfo item;

    public DelegateDialogActionListener(TTDelegateActivity activity, String key, String tag) {
        this.activity = activity;
        this.key = key;
        this.tag = tag;
        this.item = null;
    }

    @Override
    public final void onConfirm() {
        if (item == null) {
            item = TabRegistry.find(tag);
        }
        AdInfo it = item;
        if (it != null) {
            TTDelegateActivity activity = this.activity;
            // The dialog h goes to q before the hide below runs.
            activity.q(it.getPrimaryUrl(), key, 1, false, activity.h);
        }
        // Hides h whether or not an AdInfo was found, so the dialog goes away even when no URL is
        // opened.
        Dialog dlg = activity.h;
        if (dlg != null) {
            dlg.hide();
        }
    }

    @Override
    public final void onCancel(Dialog dialog) {
        AdChecker.markSkipped(key);
        activity.finish();
    }

    @Override
    public final void onShowAd(Dialog dialog) {
        if (item == null) {
            item = TabRegistry.find(tag);
        }
        AdInfo it = item;
        if (it != null) {
            TTDelegateActivity activity = this.activity;
            activity.q(it.getSecondaryUrl(), key, 2, false, activity.h);
        }
        Dialog dlg = activity.h;
        if (dlg != null) {
            dlg.hide();
        }
    }

    @Override
    public final void onOpenDialog(Dialog dialog) {
        TTDelegateActivity activity = this.activity;
        ContentDialog dialog2 = activity.h;
        activity.u(tag, key, false, dialog2);
        Dialog dlg = activity.h;
        if (dlg != null) {
            dlg.hide();
        }
    }

    @Override
    public final void onAccept(Dialog dialog) {
        AdChecker.markAccepted(key);
        activity.finish();
    }
}
