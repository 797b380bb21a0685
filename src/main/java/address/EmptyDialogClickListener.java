/*
 * Dialog click listener that ignores every click: onClick has no body.
 */
package address;

import android.content.DialogInterface;

public class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
