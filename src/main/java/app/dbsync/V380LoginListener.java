/*
 * Handles the result of a device login: on success it logs the devId and finishes the given
 * activity, and on failure it only logs a warning and leaves the activity open.
 */
package app.dbsync;

import android.util.Log;

import app.channel2.DeviceLogin;
import logging.LogHelper;

import com.valvitra.neteye_ds.V380DevCalvoTorActivity;

public final class V380LoginListener implements DeviceLogin.LoginCallback {
    public final V380DevCalvoTorActivity activity;
    public final String devId;

    public V380LoginListener(V380DevCalvoTorActivity activity, String devId) {
        this.activity = activity;
        this.devId = devId;
    }

    @Override
    public void onSuccess() {
        LogHelper.log(new StringBuilder("登录设备成功，v380摄像头预览, devId= "), devId, "V380DevSnConnectActivity");
        activity.finish();
    }

    @Override
    public void onFailure() {
        Log.w("V380DevSnConnectActivity", "登录设备失败，v380摄像头预览, devId= " + devId);
    }
}
