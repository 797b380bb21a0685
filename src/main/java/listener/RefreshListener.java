package listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvitra.xm_sdk.ui.device.add.list.view.DevListActivity;

import devicelist.DevListPresenter;

/** Pull to refresh on the XM account's device list: asks for the devices' states again. */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final DevListActivity activity;

    public RefreshListener(DevListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        ((DevListPresenter) activity.presenter).loadDevices();
    }
}
