/*
 * Cancel-button handler for PasswordDialog. It sets the confirmed flag and then dismisses the
 * dialog, and it never calls the password callback.
 */
package passdialog;

import android.view.View;

import app.dialog.PasswordDialog;

public final class CancelButtonListener implements View.OnClickListener {
    public final PasswordDialog dialog;

    public CancelButtonListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmed = true;
        dialog.dialog.dismiss();
    }
}
