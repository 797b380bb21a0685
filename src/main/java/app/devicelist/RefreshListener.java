package app.devicelist;

import android.util.Log;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dbsync.DeviceDatabase;

import com.valvitra.neteye_ds.mm_fragment.MmDeviceFragment;

/**
 * Pull-to-refresh handler: reloads the stored device list, runs the login reload, then refreshes
 * the adapter and the empty-state tips.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MmDeviceFragment fragment;

    public RefreshListener(MmDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        MmDeviceFragment f = fragment;
        f.deviceItems = DeviceDatabase.getDeviceList(MmDeviceFragment.activity);
        Log.i("MM_Fragment", "下拉刷新 用户的设备列表：数据：" + f.deviceItems.size() + "条");

        f.loginAndLoadDevices();
        f.deviceAdapter.devices = f.deviceItems;
        f.deviceAdapter.notifyDataSetChanged();
        // The spinner stops at once. The search tips show only when the list is empty.
        f.refreshLayout.setRefreshing(false);

        if (f.deviceItems.size() > 0) {
            f.searchTipsLayout.setVisibility(View.GONE);
        } else {
            f.searchTipsLayout.setVisibility(View.VISIBLE);
        }
    }
}
