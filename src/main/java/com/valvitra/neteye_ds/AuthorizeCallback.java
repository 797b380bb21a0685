/*
 * Writes the login reply to the log and does nothing else; onCreate requests that reply for a user
 * who has already agreed.
 */
package com.valvitra.neteye_ds;

import logging.LogHelper;

import app.wechat.HttpUtils2;

/*** 记录登录接口的返回结果 ***/
public class AuthorizeCallback implements HttpUtils2.ResultCallback {
    @Override
    public void onResult(String result) {
        LogHelper.log("登录返回：", result, "DsActivity");
    }

}
