/*
 * Runs on the UI thread after a failed login: it shows a short toast with the error message
 * appended, dismisses the activity's loading popup if one was created, and finishes the activity.
 */
package com.valvitra.neteye_ds.wxapi;

import android.widget.Toast;

import androidx.appcompat.widget.LoadingPopup;

public final class LoginFailRunnable implements Runnable {
    public final WXEntryActivity activity;
    public final String message;

    public LoginFailRunnable(WXEntryActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Toast.makeText(this.activity, "微信登录失败：" + this.message, Toast.LENGTH_SHORT).show();
        LoadingPopup progressDialog = activity.progressDialog;
        if (progressDialog != null) {
            progressDialog.dialog.dismiss();
        }
        activity.finish();
    }
}
