/*
 * Dismiss listener whose callback does nothing when the dialog closes.
 */
package app.channel2;

import android.content.DialogInterface;

public final class NoOpDismissListener2 implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
