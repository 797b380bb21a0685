/*
 * Broadcast receiver that, for any broadcast it receives, creates an IWXAPI for the app id read
 * from the context and registers that same id with it.
 */
package com.valvitra.neteye_ds.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.wechat.WeiXinUtil;

public class AppRegister extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        WXAPIFactory.createWXAPI(context, WeiXinUtil.getAppId(context)).registerApp(WeiXinUtil.getAppId(context));
    }
}
