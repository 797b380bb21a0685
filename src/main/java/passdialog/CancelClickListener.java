/*
 * Negative-button handler for confirm dialogs. It runs the optional caller listener first, then
 * dismisses the dialog and clears the throttle key for its message, so the same text can be shown
 * again at once.
 */
package passdialog;

import android.view.View;

import app.dialog.ConfirmDialog;

public final class CancelClickListener implements View.OnClickListener {
    public final View.OnClickListener delegate;
    public final ConfirmDialog dialog;
    public final String key;

    public CancelClickListener(View.OnClickListener cancel, ConfirmDialog dialog, String key) {
        delegate = cancel;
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
