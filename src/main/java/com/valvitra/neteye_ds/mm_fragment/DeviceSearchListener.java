/*
 * Handles the result list of one LAN scan run through NetManager. Each device in the list is added
 * to the account manager, logged with its password masked, and saved through DeviceDatabase with
 * its own state and an empty service URL. Whether the list is null or not, the dialog's
 * pendingSearches is lowered once, the new count is reported to resultListener, and a device-list
 * refresh is broadcast.
 */
package com.valvitra.neteye_ds.mm_fragment;

import android.util.Log;

import app.dbsync.DeviceDatabase;
import app.device.DeviceInfo;
import app.devicelist.AccountDeviceAddListener;
import app.novel.ApiHelper;
import app.net.NetManager;
import app.wechat.AppUtils;

import java.util.List;

public final class DeviceSearchListener implements NetManager.SearchResultCallback {
    public final SearchLanDeviceDialog searchDialog;

    public DeviceSearchListener(SearchLanDeviceDialog searchDialog) {
        this.searchDialog = searchDialog;
    }

    @Override
    public final void onDevicesFound(List<DeviceInfo> list) {
        int pendingSearches;
        // A null list means nothing was found, yet it still counts as one finished search.
        if (list == null) {
            Log.w("SearchLanDeviceView", "\u641c\u7d22\u5230\u96c4\u8fc8\u8bbe\u5907\uff1aXMDevList \u662f null \u503c\uff0c\u6ca1\u6709\u641c\u5230\u8bbe\u5907");
            pendingSearches = searchDialog.pendingSearches - 1;
            searchDialog.pendingSearches = pendingSearches;
        } else {
            Log.i("SearchLanDeviceView", "\u641c\u7d22\u5230\u96c4\u8fc8\u8bbe\u5907\uff1a" + list.size() + " \u4e2a");
            for (int i = 0; i < list.size(); i++) {
                DeviceInfo xmDevInfo = list.get(i);
                // A new AccountDeviceAddListener is created for each device, so every add reports
                // on its own.
                searchDialog.accountManager.addDevice(xmDevInfo, new AccountDeviceAddListener());
                String serialNumber = xmDevInfo.serialNumber;
                String name = xmDevInfo.name;
                int devState = xmDevInfo.devState;
                String ip = xmDevInfo.ip;
                String userName = xmDevInfo.userName;
                String password = xmDevInfo.getPassword();
                int deviceType = xmDevInfo.deviceType;
                StringBuilder sb = new StringBuilder("\u96c4\u8fc8\uff1adevId = ");
                sb.append(serialNumber);
                sb.append("\uff0cdevState = ");
                sb.append(devState);
                sb.append("\uff0cdevName = ");
                ApiHelper.appendAll(sb, name, "\uff0cManufacturer = \u96c4\u8fc8\uff0cdevUserName = ", userName, "\uff0cdevPassword = ");
                // The log shows a fixed mask instead of the password, while the real value is
                // passed to saveDevice below.
                ApiHelper.appendAll(sb, "******", "\uff0cdevIp = ", ip, "\uff0cdevType = ");
                Log.i("SearchLanDeviceView", sb.append(deviceType).toString());
                DeviceDatabase.saveDevice(searchDialog.context, serialNumber, ip, devState, name, userName, password, "\u96c4\u8fc8", "\u96c4\u8fc8", "");
            }
            // The count drops once per callback, not once per device: a list of 3 devices lowers
            // it by 1.
            pendingSearches = searchDialog.pendingSearches - 1;
            searchDialog.pendingSearches = pendingSearches;
        }
        searchDialog.resultListener.onSearchResult(pendingSearches, "\u96c4\u8fc8");
        // The refresh is broadcast even when the list was null and nothing was saved.
        AppUtils.sendRefreshDeviceListBroadcast(searchDialog.context);
    }
}
