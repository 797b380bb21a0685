/*
 * When any broadcast reaches this receiver, it creates a WeChat API instance for the app ID from
 * Keys and registers that ID with WeChat; the intent's contents are not read.
 */
package com.valvitra.mm_neteye2.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvitra.utils.Keys;

// 将该app注册到微信
public class AppRegister extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		IWXAPI api = WXAPIFactory.createWXAPI(context, Keys.getAPP_ID(context));
		api.registerApp(Keys.getAPP_ID(context));
	}
}
