/*
 * On every broadcast it receives, builds a WeChat API handle for the app ID from Keys and
 * registers that same ID with it.
 */
package com.valvitra.neteye.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvitra.utils.Keys;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		WXAPIFactory.createWXAPI(context, Keys.getAPP_ID(context)).registerApp(Keys.getAPP_ID(context));
	}
}
