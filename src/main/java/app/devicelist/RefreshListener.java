/*
 * Pull-to-refresh handler for the device list: it reloads the fragment's list from DeviceDatabase,
 * calls loginAndLoadDevices, hands the list to the adapter, stops the spinner and shows the search
 * tips only when the list is empty.
 */
package app.devicelist;

import android.util.Log;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dbsync.DeviceDatabase;

import com.valvitra.neteye_ds.mm_fragment.MmDeviceFragment;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MmDeviceFragment fragment;

    public RefreshListener(MmDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.deviceItems = DeviceDatabase.getDeviceList(MmDeviceFragment.activity);
        Log.i("MM_Fragment", "下拉刷新 用户的设备列表：数据：" + fragment.deviceItems.size() + "条");

        fragment.loginAndLoadDevices();
        // The adapter receives the fragment's own list object, so both read the same list after
        // notifyDataSetChanged.
        fragment.deviceAdapter.devices = fragment.deviceItems;
        fragment.deviceAdapter.notifyDataSetChanged();
        fragment.refreshLayout.setRefreshing(false);

        if (fragment.deviceItems.size() > 0) {
            fragment.searchTipsLayout.setVisibility(View.GONE);
        } else {
            fragment.searchTipsLayout.setVisibility(View.VISIBLE);
        }
    }
}
