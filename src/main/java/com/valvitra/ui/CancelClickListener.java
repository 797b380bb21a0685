/*
 * Dialog button listener that cancels the JavaScript dialog result it holds, so the page's pending
 * confirm() call resolves as false.
 */
package com.valvitra.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    private final JsResult result;

    public CancelClickListener(JsResult result) {
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.result.cancel();
    }
}
