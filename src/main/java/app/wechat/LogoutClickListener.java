/*
 * When the dialog button is clicked, this logs the account out. It clears the stored PeerCameras
 * list and the saved account, and asks for the device list to refresh. It shows a toast, then
 * broadcasts action LoadWeiXinUserInfo with Action set to WeiXinLogOut so that receivers can reset
 * the user info.
 */
package app.wechat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.dbsync.DeviceDatabase;

public final class LogoutClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public LogoutClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final Context context = LogoutClickListener.this.context;
        AppUtils.setPreference(context, "PeerCameras", "");
        DeviceDatabase.clearWeiXinAccount(context);
        AppUtils.sendRefreshDeviceListBroadcast(context);
        Toast.makeText(context, "账号已注销", Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.setAction("LoadWeiXinUserInfo");
        Bundle bundle = new Bundle();
        bundle.putString("Action", "WeiXinLogOut");
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
}
