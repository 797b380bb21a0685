/*
 * Two-button dialog listeners exist in this package; this one handles the read-error dialog and
 * does nothing beyond the dialog's own dismissal.
 */
package com.valvitra.shop;

import android.content.DialogInterface;

/** 错误对话框监听 */
public final class ErrorDialogListener implements DialogInterface.OnClickListener {
    @Override 
    public final void onClick(DialogInterface dialog, int which) {    /* 对话框按钮事件响应：无操作 */
    }  
}
