/*
 * Routes the buttons of an ad dialog back into a TTDelegateActivity. The three link actions look
 * up an AdInfo by code, cache it in item, and pass one of its three URLs to activity.q with the
 * action index 1, 2 or 3. Confirm and cancel record key as accepted or skipped through AdChecker
 * and then finish the activity. Opening the dialog hands code and key to activity.u instead.
 */
package app.listener3;

import android.app.Dialog;

import com.adsdk.annotation.Metadata;
import com.adsdk.dialog.DialogActions;
import com.adsdk.download.TabRegistry;
import com.adsdk.model.AdInfo;
import com.adsdk.util.AdChecker;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

@Metadata({0, 92, 93, 94, 369, 372, 624, 626})
public final class DelegateActionListener implements DialogActions.ActionListener {

    public final TTDelegateActivity activity;
    public final String key;
    public final String title;
    public final String message;
    public final String detail;
    public final String code;
    // Cached lookup result. It stays null until the first link action, and the lookup is repeated
    // on each later call for as long as TabRegistry.find keeps returning null.
    public AdInfo item;

    public DelegateActionListener(TTDelegateActivity activity, String key, String code,
                                  String title, String message, String detail) {
        this.activity = activity;
        this.key = key;
        this.code = code;
        this.title = title;
        this.message = message;
        this.detail = detail;
        this.item = null;
    }

    @Override
    public final void onPrimaryAction(Dialog dialog) {
        if (item == null) {
            item = TabRegistry.find(code);
        }
        AdInfo it = item;
        if (it != null) {
            activity.q(it.getPrimaryUrl(), key, 1, false, null);
        }
    }

    @Override
    public final void onSecondaryAction(Dialog dialog) {
        if (item == null) {
            item = TabRegistry.find(code);
        }
        AdInfo it = item;
        if (it != null) {
            activity.q(it.getSecondaryUrl(), key, 2, false, null);
        }
    }

    @Override
    public final void onTertiaryAction(Dialog dialog) {
        // Runs before the lookup, so TTDelegateActivity.e gets title, message and detail even when
        // no AdInfo is found and no URL is opened.
        TTDelegateActivity.e(title, message, detail);
        if (item == null) {
            item = TabRegistry.find(code);
        }
        AdInfo it = item;
        if (it != null) {
            activity.q(it.getTertiaryUrl(), key, 3, false, null);
        }
    }

    @Override
    public final void onConfirm(Dialog dialog) {
        AdChecker.markAccepted(key);
        activity.finish();
    }

    @Override
    public final void onCancel(Dialog dialog) {
        AdChecker.markSkipped(key);
        activity.finish();
    }

    @Override
    public final void onOpenDialog(Dialog dialog) {
        activity.u(code, key, false, null);
    }
}
