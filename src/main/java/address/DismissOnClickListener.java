/*
 * The flag is always 0, so onClick never dismisses the address dialog. Pressing OK closes only the
 * alert and leaves the form open.
 */
package address;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    public final int flag;
    public final AddressDialog dialog;
    public DismissOnClickListener(AddressDialog addressDialog) {
        this.dialog = addressDialog;
        this.flag = 0;
    }

    @Override
    public final void onClick(DialogInterface dlg, int i) {
        if (this.flag == 1) {
            this.dialog.dismiss();
        }
    }
}
