/*
 * Empty handler for the confirm button of the permission-denied dialog; pressing it only dismisses
 * the dialog.
 */
package app.devicelist;

import android.content.DialogInterface;

public final class DenyOkListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
