/*
 * On any dismissal, frees the throttle key for the message that opened a confirm dialog.
 */
package passdialog;

import android.content.DialogInterface;

public final class DismissKeyListener implements DialogInterface.OnDismissListener {
    public final String key;

    public DismissKeyListener(String key) {
        this.key = key;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
        DialogUtils.clearThrottle(key);
    }
}
