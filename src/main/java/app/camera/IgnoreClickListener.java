/*
 * Dialog button handler that does nothing; AlertDialog dismisses itself.
 */
package app.camera;

import android.content.DialogInterface;

public final class IgnoreClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
