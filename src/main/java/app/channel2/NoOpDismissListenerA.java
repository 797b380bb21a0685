/*
 * A dismiss listener whose callback does nothing, so closing the dialog triggers no action.
 */
package app.channel2;

import android.content.DialogInterface;

public final class NoOpDismissListenerA implements DialogInterface.OnDismissListener {
        @Override
        public final void onDismiss(DialogInterface dialog) {
        }
}
