/*
 * Dialog button listener that logs the click and answers a pending script confirm positively;
 * JsBridge.confirm attaches it to the 确定 button.
 */
package com.valvitra.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.webkit.JsResult;

public final class ConfirmPositiveListener implements DialogInterface.OnClickListener {
    public final JsResult result;

    public ConfirmPositiveListener(JsResult jsResult) {
        this.result = jsResult;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        Log.i("WeChatBrowser", "网页的 javascript 中 Confirm() 点击确定");
        this.result.confirm();
    }
}
