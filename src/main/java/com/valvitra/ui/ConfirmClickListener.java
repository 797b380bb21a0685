/*
 * Dialog button listener that logs the tap and then confirms the JavaScript dialog result it
 * holds, so the page's pending confirm() call resolves as true.
 */
package com.valvitra.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.webkit.JsResult;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final JsResult result;

    public ConfirmClickListener(JsResult result) {
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Log.i("WebActivity", "网页的 javascript 中 Confirm() 点击确定");
        this.result.confirm();
    }
}
