/*
 * Empty button handler; pressing the search dialog's cancel button only lets the dialog close.
 */
package app.devicelist;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
