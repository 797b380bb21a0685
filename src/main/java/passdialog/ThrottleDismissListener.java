/*
 * On dismissal, clears the message's throttle key so the two-choice dialog can be shown again at
 * once.
 */
package passdialog;

import android.content.DialogInterface;

public final class ThrottleDismissListener implements DialogInterface.OnDismissListener {
    public final String key;

    public ThrottleDismissListener(String key) {
        this.key = key;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogUtils.clearThrottle(key);
    }
}
