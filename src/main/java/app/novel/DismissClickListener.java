/*
 * Button handler whose body is empty; the dialog's own button handling closes it.
 */
package app.novel;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
