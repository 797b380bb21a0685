/*
 * Receives the outcome of one ONVIF device-info lookup started by the search dialog and updates
 * the dialog's shared state. Every call lowers the dialog's pendingSearches counter by one and
 * passes the new value to its resultListener with the label "ONVIF", so the dialog can tell how
 * many lookups are still open. A successful result also starts an imaging-settings thread for the
 * device, logs its fields, stores it through DeviceDatabase with state 0 and source "ONVIF", and
 * broadcasts a device-list refresh.
 */
package com.valvitra.neteye_ds.mm_fragment;

import logging.LogHelper;
import android.content.Context;
import android.util.Log;

import app.onvif.OnvifDevice;
import com.alibaba.fastjson.JSON;
import app.dbsync.DeviceDatabase;
import onvif.discovery.OnvifCameraParamLogger;
import app.novel.ApiHelper;
import onvif.DeviceInfoThread;
import onvif.ImagingSettingsThread;
import app.wechat.AppUtils;

/**
 * Handles per-camera ONVIF device info lookups. Each lookup counts down pendingSearches; a
 * successful one also saves its camera.
 */
public final class CameraSearchListener implements DeviceInfoThread.DeviceInfoCallback {
    /**
     * Owner of pendingSearches, resultListener and context; this listener reads and writes those
     * fields directly, and other search listeners share the same dialog.
     */
    public final SearchLanDeviceDialog searchDialog;

    public CameraSearchListener(SearchLanDeviceDialog searchDialog) {
        this.searchDialog = searchDialog;
    }

    @Override // onvif.DeviceInfoThread.DeviceInfoCallback
    public final void onResult(boolean success, OnvifDevice device, String msg) {
        // A failed lookup is counted down and reported too, but saves nothing and sends no
        // refresh broadcast.
        if (!success) {
            Log.e("SearchLanDeviceView", "\u83b7\u53d6\u6444\u50cf\u5934\u4fe1\u606f\uff1a" + success + " \u9519\u8bef\u4fe1\u606f\uff1a " + msg);
            searchDialog.pendingSearches--;
            searchDialog.resultListener.onSearchResult(searchDialog.pendingSearches, "ONVIF");
            return;
        } else if (success) {
            // The media service URL is logged first, before any other work on the device is
            // started.
            ApiHelper.logBuilder(new StringBuilder("\u83b7\u53d6\u6444\u50cf\u5934\u8bbe\u5907\u6210\u529f\uff0c\u5a92\u4f53Url : "), device.serviceUrl, "SearchLanDeviceView");
            Context context = searchDialog.context;
            // Imaging settings are fetched on their own thread, so this callback does not wait for
            // them before the device is saved and reported.
            new ImagingSettingsThread(device, context, new OnvifCameraParamLogger()).start();
            Log.i("SearchLanDeviceView", "\u83b7\u53d6\u5230\u6444\u50cf\u5934\u8bbe\u5907\u4fe1\u606f\uff1a".concat(JSON.toJSONString(device)));
            String serialNumber = device.serialNumber;
            String name = device.model;
            String ipAddress = device.ipAddress;
            String manufacturer = device.manufacturer;
            String userName = device.userName;
            String serviceUrl = device.serviceUrl;
            StringBuilder buildParams = LogHelper.buildMessage("ONVIF\uff1adevId = ", serialNumber, "\uff0cdevState = 0\uff0cdevName = ", name, "\uff0cManufacturer = ");
            ApiHelper.appendAll(buildParams, manufacturer, "\uff0cdevIp = ", ipAddress, "\uff0cServiceUrl = ");
            ApiHelper.logBuilder(buildParams, serviceUrl, "SearchLanDeviceView");
            // Decremented before saving so onSearchResult gets the count that already includes
            // this camera.
            searchDialog.pendingSearches--;
            // The state argument is 0, matching the devState = 0 written in the log line above;
            // the manufacturer comes from the device, and the source is fixed to "ONVIF".
            DeviceDatabase.saveDevice(searchDialog.context, serialNumber, ipAddress, 0, name, userName, device.psw, manufacturer, "ONVIF", serviceUrl);
            searchDialog.resultListener.onSearchResult(searchDialog.pendingSearches, "ONVIF");
            AppUtils.sendRefreshDeviceListBroadcast(searchDialog.context);
        }
    }
}
