/*
 * Dialog button handler whose body is empty; the button's standard dismissal closes the dialog.
 */
package app.novel;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
