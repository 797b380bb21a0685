/*
 * Empty handler for the LAN search dialog's cancel button; it only lets the dialog close.
 */
package app.devicelist;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
