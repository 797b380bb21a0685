/*
 * Posts one device's identity and login fields to the server's device-info endpoint on a
 * background thread, then logs the reply. The constructor only stores the eight values. run()
 * builds the parameter map with the option "SaveDevive", adds the value from
 * DeviceDatabase.GetWeiXinUnionid, and sends the map with HttpUtils2.httpPost.
 */
package app.dbsync;

import android.content.Context;

import java.util.HashMap;

import app.wechat.ApiUrls;
import app.wechat.HttpUtils2;

import androidx.viewpager2.adapter.ParamsBuilder;

import logging.LogHelper;

/******************************************************************************
 * 保存设备信息到服务器线程
 ******************************************************************************/
public final class SaveDeviceThread extends Thread {

    public final Context context;

    public final String devId;

    public final String devName;

    public final String devUserName;

    public final String devPassword;

    public final String manufacturer;

    public final String devBrand;

    public final String serviceUrl;

    /**
     * Stores the values without checks, so a null argument goes into the request map as a null
     * value.
     */
    public SaveDeviceThread(Context context, String devId, String devName,
                     String devUserName, String devPassword,
                     String manufacturer, String devBrand,
                     String serviceUrl) {
        this.context = context;
        this.devId = devId;
        this.devName = devName;
        this.devUserName = devUserName;
        this.devPassword = devPassword;
        this.manufacturer = manufacturer;
        this.devBrand = devBrand;
        this.serviceUrl = serviceUrl;
    }

    /**
     * HttpUtils2.httpPost returns the server's reply, so this thread waits on the request. Start it
     * rather than calling run() on the UI thread.
     */
    @Override
    public final void run() {
        /*** 同步保存到服务器 */
        HashMap<String, Object> params = ParamsBuilder.mapOf("Option", "SaveDevive");
        // The unionid is read from the database when the thread runs, not when it is constructed,
        // so a value stored in between is the one sent.
        params.put("Unionid", DeviceDatabase.GetWeiXinUnionid(context));
        params.put("devId", devId);
        params.put("devName", devName);
        params.put("devUserName", devUserName);
        params.put("devPassword", devPassword);
        params.put("devManufacturer", manufacturer);
        params.put("devBrand", devBrand);
        params.put("ServiceUrl", serviceUrl);
        // The reply is only written to the log. Because run() returns nothing, the code that
        // started the thread never sees the result or a failed request.
        String result = HttpUtils2.httpPost(context, ApiUrls.saveCameraDeviceInfoUrl, params);
        LogHelper.log("同步保存到服务器，返回：", result, "DBHelper");
    }
}
