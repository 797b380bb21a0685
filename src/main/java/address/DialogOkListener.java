/*
 * Does nothing, and the alert closes itself when its button is pressed.
 */
package address;

import android.content.DialogInterface;

public final class DialogOkListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface di, int i) {
    }
}
