/*
 * Reacts to broadcasts from the pay side. It reads the Code, Msg and key extras, logs them, and
 * may answer by broadcasting stored user parameters. Code 999999 sends the parameters with code
 * 200. Code 0 first broadcasts Action=PayFinish on weixin_util_broadcast, then sends them with
 * code 400. Any other code is only logged. Send_parameters is static and can also be called from
 * elsewhere with a context.
 */
package com.valvitra.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

//用于获取当前界面支付完成后返回码
public class WeiXinPayResultReceiver extends BroadcastReceiver
{
    public static final String TAG="WeiXinPayResultReceiver";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // 获取广播传递过来的Code值.
        String Code = intent.getStringExtra("Code");
        // 获取广播传递过来的Msg值.
        String Msg = intent.getStringExtra("Msg");
        // 获取广播传递过来的key值
        String key = intent.getStringExtra("key");

        Log.w(TAG, "收到广播 Code: "+Code );
        Log.w(TAG, "收到广播 Msg: "+Msg );
        Log.w(TAG, "收到广播Received: "+key );

        //Code=999999时，支付端要求传送用户微信参数
        if(Code.equals("999999"))
        {
            Log.i(TAG,"支付端要求传送用户微信参数");
            //请求用户数据并发出去
            Send_parameters(context,"200");
            return;
        }
        // Code 0 marks a finished payment: the pay screen is told to close before the parameters
        // are sent.
        if(Code.equals("0"))
        {
            Log.i(TAG,"支付端要求传送用户微信参数,关闭支付界面，刷新本端服务有效期");
            //关闭支付界面，刷新本端服务有效期
            Intent intent_close=new Intent();
            intent_close.setAction("weixin_util_broadcast");
            // 自定义一个bundle
            Bundle bundle = new Bundle();
            // Listeners for weixin_util_broadcast tell this closing request apart by the Action
            // extra in the bundle.
            bundle.putString("Action","PayFinish");
            intent_close.putExtras(bundle) ;
            //广播发出去
            context.sendBroadcast(intent_close);

            //请求用户数据并发出去
            Send_parameters(context,"400");
        }
    }


    //发送用户微信参数
    public static void Send_parameters(Context context,String Code)
    {
        // The three values come from preferences stored under openid, UnionID and NickName through
        // DeviceUtils.
        String WX_OpenID = DeviceUtils.Get_Preference(context,"openid");
        String WX_UnionID = DeviceUtils.Get_Preference(context,"UnionID");
        String WX_NickName = DeviceUtils.Get_Preference(context,"NickName");
        Intent intent = new Intent();
        intent.setAction("com.valvitra.utils.WeiXinPayResultReceiver.ACTION_MY_BROADCAST");
        // setComponent makes this an explicit broadcast to that one receiver class in the
        // com.valvitra.godchat package, so the action string alone does not choose the receiver.
        intent.setComponent(new ComponentName("com.valvitra.godchat","com.valvitra.utils.UserParametersReceiver"));
        // Code is the caller's value, 200 or 400 when called from onReceive, while Msg and key are
        // fixed texts.
        intent.putExtra("Code",Code);
        intent.putExtra("Msg","请求用户参数");
        intent.putExtra("key","Hello from sender!");
        intent.putExtra("WX_OpenID",WX_OpenID);
        intent.putExtra("WX_UnionID",WX_UnionID);
        intent.putExtra("WX_NickName",WX_NickName);
        intent.putExtra("device_identification",DeviceUtils.GetDeviceID(context));
        context.sendBroadcast(intent);
    }
}
