/*
 * Passes chainDismiss on to next when next is set. Because next is final and initialised to null,
 * the null check skips forwarding every time.
 */
package passdialog;

import android.content.DialogInterface;

import app.dialog.PasswordDialog;

public final class ChainedDismissListener implements PasswordDialog.DismissListener {
    /**
     * 下一个监听器
     */
    public final PasswordDialog.DismissListener next = null;

    @Override
    public void chainDismiss(DialogInterface dialog, boolean confirmed) {
        if (next != null) {
            next.chainDismiss(dialog, confirmed);
        }
    }
}
