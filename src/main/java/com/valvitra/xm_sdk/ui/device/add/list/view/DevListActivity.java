/*
 * Shows the account's devices and lets the user refresh the list, open or delete a device, or open
 * the share list. A DevListPresenter from createPresenter supplies the list and the device ids.
 * The result methods hide the loading indicator and re-read getDeviceList into the adapter. A tap
 * stores the device id on the presenter and asks ChannelManager for its channels, after which
 * onLoginResult picks the next screen. A confirmed long press deletes the device through
 * AccountManager, with the presenter as the callback.
 */
package com.valvitra.xm_sdk.ui.device.add.list.view;

import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.channel.DevListAdapter;
import account.manager.AccountManager;
import app.device.DeviceManager;
import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.add.share.view.ShareDevListActivity;
import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;
import com.xm.ui.widget.XTitleBar;

import contract.DevListView;

import androidx.recyclerview.widget.DividerItemDecoration;

import devchannel.ChannelManager;
import devicelist.DevCountCallback;
import devicelist.DevListPresenter;

import base.BaseActivity;
import base.BasePresenter;
import listener.LoginCallback;
import listener.RefreshListener;
import passdialog.DialogUtils;

public class DevListActivity extends BaseActivity implements DevListView, XTitleBar.OnRightClickListener, DevListAdapter.OnDevItemClickListener {
    public static final int initialIndex = 0;
    public XTitleBar titleBar;
    public RecyclerView recyclerView;
    public DevListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_list);
        titleBar = findViewById(R.id.layoutTop);
        titleBar.setBottomTip(DevListActivity.class.getName());
        titleBar.setLeftClick(this);
        titleBar.setRightIvClick(this);
        titleBar.setRightTvClick(this);

        recyclerView = findViewById(R.id.listViewDevice);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                this, layoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecoration);
        refreshLayout = findViewById(R.id.sl_refresh);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        if (titleBar != null) {
            // For an active login the title shows the username, and for status 2 it shows the
            // local-login label. In any other state the title is left unchanged.
            if (DeviceManager.getInstance().isActiveStatus())
                titleBar.setTitleText(String.format(getString(R.string.user_device_list), DeviceManager.getInstance().username));
            // 2: local login
            else if (DeviceManager.getInstance().status == 2)
                titleBar.setTitleText(String.format(getString(R.string.user_device_list), getString(R.string.login_by_local)));
        }
        showLoading();
        // Later results replace adapter.items from the same call.
        adapter = new DevListAdapter(((DevListPresenter) presenter).getDeviceList(), this);
        recyclerView.setAdapter(adapter);
        ((DevListPresenter) presenter).loadDevices();
    }

    /**
     * 刷新设备列表的结果，关闭刷新动画。
     *
     * @param success result
     */
    public final void onRefreshResult(boolean success) {
        hideLoading();
        if (success) {
            adapter.items = ((DevListPresenter) presenter).getDeviceList();
            adapter.refresh();
        } else showToast(getString(R.string.Refresh_Dev_Status_F));
        // The refresh spinner is stopped on both outcomes. A failure leaves the adapter's items as
        // they were.
        refreshLayout.setRefreshing(false);
    }

    public final void onModifyNameResult(boolean success) {
        hideLoading();
        // Only a successful rename re-reads the list, so on failure the old names stay shown.
        if (success) {
            showToast(getString(R.string.TR_Modify_Dev_Name_S));
            adapter.items = ((DevListPresenter) presenter).getDeviceList();
            adapter.refresh();
        } else showToast(getString(R.string.TR_Modify_Dev_Name_F));
    }

    public final void onLoginResult(int result, boolean success) {
        hideLoading();
        // A result above 1 opens the channel list, otherwise the live view. On failure,
        // -11301 opens the password dialog for the presenter's devId and other negative codes
        // are toasted with the code appended. A failure with a result of 0 or more shows nothing.
        if (success) turnToActivity(result > 1 ? ChannelListActivity.class : MMKJ_DevMonitorActivity.class);
        else if (result == -11301) {
            // The dialog gets the key bundle of the device the presenter last selected, with a
            // LoginCallback bound to this activity.
            DialogUtils.showDevicePasswordErrorWith(DevListActivity.this, DeviceManager.getInstance().getDevice(((DevListPresenter) presenter).devId).keyBundle, 0, new LoginCallback(this), false);
        } else if (result < 0) showToast(getString(R.string.login_dev_failed) + result);
    }

    public final void onDeleteResult(boolean success) {
        hideLoading();
        // Unlike a rename, a delete re-reads the list on both outcomes, so the adapter matches the
        // presenter after every delete attempt.
        adapter.items = ((DevListPresenter) presenter).getDeviceList();
        adapter.refresh();
        if (success) showToast(getString(R.string.delete_s));
        else showToast(getString(R.string.delete_f));
    }

    @Override
    public final BasePresenter createPresenter() {
        return new DevListPresenter(this);
    }

    @Override
    public final void openShareList() {
        turnToActivity(ShareDevListActivity.class);
    }

    /** The title bar's right button opens the share list. */
    @Override
    public final void onRightClick() {
        openShareList();
    }

    /** A tap on a device logs in to it (its channels are asked for); onLoginResult follows. */
    @Override
    public final void onDevItemClick(int position) {
        // The id must be on the presenter before loginDevice runs, because loginDevice reads
        // presenter.devId.
        presenter.setDevId(((DevListPresenter) presenter).getDevId(position));
        loginDevice();
    }

    /** A long press on a device asks whether to delete it; onDeleteResult follows. */
    @Override
    public final void onDevItemLongClick(int position) {
        // The id is read when the press happens, but it is set on the presenter only when the user
        // confirms. A cancelled dialog leaves the current selection untouched.
        final String devId = ((DevListPresenter) presenter).getDevId(position);
        DialogUtils.showConfirm(this, getString(R.string.delete_dev_confirm), v -> {
            presenter.setDevId(devId);
            showLoading();
            AccountManager.getInstance().deleteDevice(devId, (DevListPresenter) presenter);
        }, null);
    }

    public final void loginDevice() {
        showLoading();
        // Uses the id stored by onDevItemClick. The loading indicator shown here is hidden in
        // onLoginResult.
        ChannelManager.getInstance().getChannelList(presenter.devId, new DevCountCallback((DevListPresenter) presenter));
    }
}
