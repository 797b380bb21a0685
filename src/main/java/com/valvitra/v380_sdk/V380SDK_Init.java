/*
 * Constructing this class sets the SDK helper's phone type to 10, then logs completion.
 */
package com.valvitra.v380_sdk;

import android.util.Log;

import com.ralnoto.sdk.SDKHelper;

public class V380SDK_Init {

    public V380SDK_Init() {
        SDKHelper.initPhoneType(10);
        Log.i("V380SDK_Init", "V380SDK 初始化=========================完成！！！");
    }
}
