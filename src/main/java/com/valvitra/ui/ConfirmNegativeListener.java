/*
 * Dialog button listener that answers a pending script confirm with cancel; JsBridge.confirm
 * attaches it to its 取消 button.
 */
package com.valvitra.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class ConfirmNegativeListener implements DialogInterface.OnClickListener {
    public final JsResult result;

    public ConfirmNegativeListener(JsResult jsResult) {
        this.result = jsResult;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.result.cancel();
    }
}
