/*
 * Positive-button handler for two-choice dialogs. It runs the optional caller listener, dismisses
 * the dialog and clears the message's throttle key.
 */
package passdialog;

import android.view.View;

import app.dialog.ConfirmDialog;

public final class OkClickListener implements View.OnClickListener {
    public final View.OnClickListener delegate;
    public final ConfirmDialog dialog;
    public final String key;

    public OkClickListener(View.OnClickListener listenerOk, ConfirmDialog dialog, String key) {
        this.delegate = listenerOk;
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
