/*
 * Runs on the UI thread after a successful login, dismissing the activity's loading popup when one
 * exists, finishing the activity and then logging that finish ran.
 */
package com.valvitra.neteye_ds.wxapi;

import android.util.Log;

import androidx.appcompat.widget.LoadingPopup;

public final class LoginFinishRunnable implements Runnable {
    public final WXEntryActivity activity;

    public LoginFinishRunnable(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LoadingPopup progressDialog = activity.progressDialog;
        if (progressDialog != null) {
            progressDialog.dialog.dismiss();
        }
        activity.finish();
        Log.i(activity.tag, "异步方法微信登录。finish 执行了 ");
    }
}
