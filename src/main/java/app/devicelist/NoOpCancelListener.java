/*
 * Empty handler for the grant dialog's cancel button, so a press only dismisses the dialog.
 */
package app.devicelist;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
