/*
 * Runs when the user accepts the grant dialog: asks the activity held in DsActivity.backupInstance
 * to check and request the base permission, reusing the dialog's tips with a consent line
 * appended.
 */
package app.devicelist;

import android.content.DialogInterface;

import com.valvitra.neteye_ds.DsActivity;

public final class GrantPermissionListener implements DialogInterface.OnClickListener {
    public final String tips;

    public GrantPermissionListener(String tips) {
        this.tips = tips;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DsActivity.backupInstance.checkAndRequestPermission(tips + "\n\n请同意隐私政策并授权", "BasePermission");
    }
}
