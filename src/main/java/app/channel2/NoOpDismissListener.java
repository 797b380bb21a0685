/*
 * Dialog dismiss listener with an empty onDismiss, so closing the dialog triggers no action.
 */
package app.channel2;

import android.content.DialogInterface;

public final class NoOpDismissListener implements DialogInterface.OnDismissListener
{
    public final void onDismiss(final DialogInterface dialogInterface) {
    }
}
