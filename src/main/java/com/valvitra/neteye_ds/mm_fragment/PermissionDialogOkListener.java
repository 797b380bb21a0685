/*
 * Handles the permission dialog's positive button and does nothing, so the click only closes the
 * dialog.
 */
package com.valvitra.neteye_ds.mm_fragment;

import android.content.DialogInterface;

public final class PermissionDialogOkListener implements DialogInterface.OnClickListener {
    public PermissionDialogOkListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
