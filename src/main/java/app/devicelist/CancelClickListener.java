/*
 * Does nothing when the cancel button is tapped, so the dialog just closes and nothing changes.
 */
package app.devicelist;

import android.content.DialogInterface;

/**
 * AlertDialog "取消"按钮点击监听回调
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
