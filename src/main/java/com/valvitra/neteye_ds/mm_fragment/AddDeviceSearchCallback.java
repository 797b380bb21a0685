/*
 * Receives search results from SearchLanDeviceDialog for AddDeviceActivity. When the reported
 * count is zero or less, it starts a new thread running RefreshDeviceListRunnable with this
 * callback and 2, then dismisses the activity's stored search dialog.
 */
package com.valvitra.neteye_ds.mm_fragment;

import android.util.Log;

import androidx.emoji2.text.RefreshDeviceListRunnable;

public final class AddDeviceSearchCallback implements SearchLanDeviceDialog.SearchResultListener {
    public final AddDeviceActivity activity;

    public AddDeviceSearchCallback(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSearchResult(int searchCount, String deviceBrand) {
        Log.w("AddDeviceActivity", "SearchLanDevice回调:  搜索的品牌（SearchDeviceBrand） = " + deviceBrand + "："
                + "SearchCount：" + searchCount);
        if (searchCount <= 0) {
            new Thread(new RefreshDeviceListRunnable(this, 2)).start();
            activity.searchDialog.dismiss(); // 自动关闭搜索弹窗
        }
    }
}
