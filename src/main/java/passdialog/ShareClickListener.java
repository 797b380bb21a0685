/*
 * Negative-button handler for two-choice dialogs. It runs the caller's listener if given,
 * dismisses the dialog and clears the message's throttle key.
 */
package passdialog;

import android.view.View;

import app.dialog.ConfirmDialog;

public final class ShareClickListener implements View.OnClickListener {
    public final View.OnClickListener delegate;
    public final ConfirmDialog dialog;
    public final String key;

    public ShareClickListener(View.OnClickListener cancel, ConfirmDialog dialog, String key) {
        this.delegate = cancel;
        this.dialog = dialog;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        if (delegate != null) {
            delegate.onClick(v);
        }
        this.dialog.dialog.dismiss();
        DialogUtils.clearThrottle(key);
    }
}
