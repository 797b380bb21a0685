/*
 * Button handler that does nothing, so tapping it only closes the dialog.
 */
package monitor;

import android.content.DialogInterface;

/**
 * 弹出对话框，点确定按钮
 */
public final class OkClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
