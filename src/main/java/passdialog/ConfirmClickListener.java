/*
 * Positive-button handler for confirm dialogs. It runs the optional caller listener, dismisses the
 * dialog and clears the throttle key for its message, so the same text can appear again without
 * waiting.
 */
package passdialog;

import android.view.View;

import app.dialog.ConfirmDialog;

public final class ConfirmClickListener implements View.OnClickListener {
    public final View.OnClickListener delegate;
    public final ConfirmDialog dialog;
    public final String key;

    public ConfirmClickListener(View.OnClickListener listener, ConfirmDialog dialog, String key) {
        delegate = listener;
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
