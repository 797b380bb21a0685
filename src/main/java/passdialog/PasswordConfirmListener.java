/*
 * Cancel handler for the password-error dialog. It decides, through confirmed, whether dismissal
 * closes the activity, then clears the device's throttle key.
 */
package passdialog;

import android.view.View;

import device.ChannelStreamInfo;

public final class PasswordConfirmListener implements View.OnClickListener {
    public final PasswordErrorDialog dialog;
    public final boolean reverseFlag;
    public final ChannelStreamInfo device;

    public PasswordConfirmListener(PasswordErrorDialog dialog, boolean reverseFlag, ChannelStreamInfo device) {
        this.dialog = dialog;
        this.reverseFlag = reverseFlag;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        // Example: with reverseFlag true, confirmed becomes false and
        // PasswordErrorDialog.onDismiss finishes the activity; with false, the activity stays
        // open.
        dialog.confirmed = !reverseFlag;
        dialog.dialog.dismiss();
        DialogUtils.clearThrottle(device);
    }
}
