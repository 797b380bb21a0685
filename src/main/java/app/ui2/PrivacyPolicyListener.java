/*
 * Holds a caller-supplied message and, on click, asks the activity's shared backupInstance to
 * request the FullPermissions set, showing that message followed by a blank line and a fixed
 * consent prompt.
 */
package app.ui2;

import android.content.DialogInterface;

import com.valvitra.neteye_ds.DsActivity;

public final class PrivacyPolicyListener implements DialogInterface.OnClickListener {
    public final String message;

    public PrivacyPolicyListener(String message) {
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DsActivity.backupInstance.checkAndRequestPermission(this.message + "\n\n" + "请同意隐私政策并授权", "FullPermissions");
    }
}
