/*
 * OK-button handler for PasswordDialog. It marks the dialog confirmed, dismisses it, then passes
 * the typed password to the optional callback.
 */
package passdialog;

import android.view.View;

import app.dialog.PasswordDialog;

public final class OkButtonListener implements View.OnClickListener {

    public final PasswordDialog dialog;
    public final PasswordDialog.PasswordListener callback;

    public OkButtonListener(PasswordDialog dialog, PasswordDialog.PasswordListener passwordListener) {
        this.dialog = dialog;
        this.callback = passwordListener;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmed = true;
        dialog.dialog.dismiss();

        // The field still holds its text after dismissal. The raw text is passed through and may
        // be empty.
        String newPsw = dialog.passwordInput.getText().toString();
        if (callback != null) {
            callback.onInput(newPsw);
        }
    }
}
