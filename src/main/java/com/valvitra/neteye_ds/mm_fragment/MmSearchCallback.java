/*
 * Receives search results from SearchLanDeviceDialog for MmDeviceFragment. When the count is zero
 * or less, it posts g_2, built from this callback and 3, to the fragment's static activity on the
 * UI thread, then dismisses the fragment's search dialog.
 */
package com.valvitra.neteye_ds.mm_fragment;

import android.util.Log;

import androidx.activity.g_2;

public final class MmSearchCallback implements SearchLanDeviceDialog.SearchResultListener {
    public final MmDeviceFragment fragment;

    public MmSearchCallback(MmDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSearchResult(int searchCount, String deviceBrand) {
        Log.w("MM_Fragment", "SearchLanDevice回调:  搜索的品牌（SearchDeviceBrand） = " + deviceBrand + "："
                + "SearchCount：" + searchCount + "  原列表中插入了数据：" + fragment.deviceItems.size() );
        if (searchCount <= 0) {
            // The refresh touches views and shows toasts, so it runs on the UI thread.
            MmDeviceFragment.activity.runOnUiThread(new g_2(this, 3));
            fragment.searchDialog.dismiss(); // 自动关闭搜索弹窗
        }
    }
}
