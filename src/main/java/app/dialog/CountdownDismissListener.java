/*
 * Wraps another dismiss listener. It forwards the dismiss event first, then cancels and clears the
 * owning ConfirmDialog's countdown timer so the timer stops once the dialog closes.
 */
package app.dialog;

import android.content.DialogInterface;

public final class CountdownDismissListener implements DialogInterface.OnDismissListener {

    public final DialogInterface.OnDismissListener listener;
    public final ConfirmDialog owner;

    public CountdownDismissListener(ConfirmDialog owner, DialogInterface.OnDismissListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onDismiss(dialog);
        }

        // close
        if (owner.countdownTimer != null) {
            owner.countdownTimer.cancel();
            // Clearing the field after cancel lets a later dismiss skip the cancel.
            owner.countdownTimer = null;
        }
    }
}
