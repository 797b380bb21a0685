/*
 * Shows the user's saved devices in a swipe-to-refresh list and keeps their states current.
 * onCreateView loads rows from DeviceDatabase, wires up the list, the add-device button and the
 * empty-list tips, registers a receiver for the RefreshDeviceList action, then logs the account
 * manager in against a local database file. Each broadcast reloads the rows and calls
 * loginAndLoadDevices, which asks the active manager for device states and patches each row's
 * devState as answers arrive. The rows live in deviceItems, which the adapter and MmSearchCallback
 * also use; the receiver is registered in onCreateView and removed in onDestroyView.
 */
package com.valvitra.neteye_ds.mm_fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import account.manager.AccountManager;
import account.manager.DeviceManagerBase;
import app.device.DeviceInfo;
import app.device.DeviceManager;
import app.devicelist.DeviceListAdapter;
import app.devicelist.LoginCallback;
import app.devicelist.MonitorClickListener;
import app.devicelist.PermissionClickListener;
import app.devicelist.RefreshListener;
import app.dbsync.DeviceDatabase;
import order.PathUtils;
import app.wechat.AppUtils;

import com.valvitra.neteye_ds.DsActivity;
import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MmDeviceFragment extends Fragment {

    /**
     * Static so that MmSearchCallback can reach the host activity; it holds the activity from the
     * last onCreateView.
     */
    public static FragmentActivity activity;

    /**
     * A raw list of HashMap rows keyed by strings such as devId and devState. A reload replaces
     * the list instead of changing it, so the adapter's devices field must be reassigned
     * afterwards.
     */
    public ArrayList deviceItems = new ArrayList();
    public RecyclerView deviceList;
    public DeviceListAdapter deviceAdapter;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout searchTipsLayout;
    public XTitleBar titleBar;
    public SearchLanDeviceDialog searchDialog;

    public View rootView;

    public AccountManager accountManager;
    private DeviceListRefreshReceiver refreshReceiver;

    public MmDeviceFragment() {
        // Required empty public constructor
    }


    /**
     * Passes the active manager's own deviceIds list, not a copy, to requestDeviceStates. It must
     * run after onCreateView has set accountManager; if there is no active manager, it throws a
     * RuntimeException instead of making the request.
     */
    public final void loginAndLoadDevices(){
        ArrayList list = new ArrayList<>();

        DeviceManagerBase manager = AccountManager.getInstance().activeManager;
        if (manager != null) {
            list = manager.deviceIds;
        }
        // 查询设备状态信息
        DeviceManagerBase.StateListener stateListener = new DeviceManagerBase.StateListener() {
            //单个设备的状态，回调1次
            @Override
            public void onStateChanged(String devId) {
                // Device and state are looked up only while an active manager exists; with none,
                // the log shows a null IP and a state of 0.
                DeviceInfo device = accountManager.activeManager != null ? DeviceManager.getInstance().getDevice(devId) : null;
                DeviceInfo stateDevice = accountManager.activeManager != null ? DeviceManager.getInstance().getDevice(devId) : null;
                int devState = stateDevice != null ? stateDevice.devState : 0;
                Log.i("MM_Fragment", "单个设备状态回调：devId = " + devId + "，devIP = " + (device != null ? device.ip : null)
                        + "，devState = " + devState);
                // A row matches when its devId string contains the reported id, so for id 123 both
                // a row 123 and a row 0123 take the new state. Map.replace leaves untouched any
                // row that has no devState key.
                for (int i = 0; i < deviceItems.size(); i++){
                    if (((HashMap) deviceItems.get(i)).get("devId").toString().contains(devId)){
                        DeviceInfo itemDevice = accountManager.activeManager != null ? DeviceManager.getInstance().getDevice(devId) : null;
                        ((HashMap) deviceItems.get(i)).replace("devState", itemDevice != null ? itemDevice.devState : 0);
                    }
                }
                // The whole list is redrawn after each single device answer, and the tip counts
                // rows, not devices that are online.
                deviceAdapter.notifyDataSetChanged();
                titleBar.setBottomTip("登录成功【" + deviceItems.size() + "台设备】");
            }

            @Override
            public void onStateTimeout() {
                Log.d("MM_Fragment", "所有设备状态获取结束回调 ");
            }
        };
        DeviceManagerBase activeManager = accountManager.activeManager;
        if (activeManager == null) {
            throw new RuntimeException("Please initialize XMAccountManager or LocalAccountManager");
        }
        activeManager.requestDeviceStates(list, stateListener);
    }

    /**
     * Handles the RefreshDeviceList action: it reloads rows from the database, requests fresh
     * states, gives the new list to the adapter and stops the refresh spinner.
     */
    public final class DeviceListRefreshReceiver extends BroadcastReceiver{

        @Override
        public final void onReceive(Context context, Intent intent) {
            Log.i("MM_Fragment", "收到刷新设备列表广播，刷新设备列表");
            deviceItems = DeviceDatabase.getDeviceList(activity);
            Log.i("MM_Fragment", "用户的设备列表：数据：" + deviceItems.size() + "条");
            // If there is no active manager this throws, and the adapter update below never runs.
            // State answers patch whatever deviceItems holds when they arrive, which is already
            // the reloaded list.
            loginAndLoadDevices();

            deviceAdapter.devices = deviceItems;
            deviceAdapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
            searchTipsLayout.setVisibility(deviceItems.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mm_device_fragment, container, false);
        // Stored before anything else uses it, because the receiver and MmSearchCallback read this
        // static field later.
        activity = requireActivity();

        deviceItems = DeviceDatabase.getDeviceList(activity);
        Log.i("MM_Fragment", "用户的设备列表：数据：" + deviceItems.size() + "条");

        titleBar = rootView.findViewById(R.id.layoutTop);

        titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public final void onRightClick(){
                // The add-device screen opens only when the Authorize preference is exactly YES
                // and the device-id permission check passes; otherwise the branch below runs.
                if (AppUtils.getPreference(getActivity(), "Authorize").equals("YES")
                        && AppUtils.hasDeviceIdPermission(getActivity())) { // success
                    Intent intent = new Intent();
                    intent.setClass(activity, AddDeviceActivity.class);
                    MmDeviceFragment.this.startActivity(intent);
                } else {  //no success
                    Log.w("MM_Fragment", "API = " + Build.VERSION.SDK_INT + "  xxxxxxxxxxxxxxxxx用户没有授权，不能打开相机、录音设备xxxxxxxxxxx");
                    String denyPermission = AppUtils.getPreference(activity, "DenyPermission");  //是否明确拒绝过授权权限
                    Log.i("MM_Fragment", "明确拒绝授予权限 DenyPermission = ".concat(denyPermission));
                    // If DenyPermission equals NO, a dialog appears whose OK button does nothing
                    // and whose other button requests permission again; any other value requests
                    // permission straight away.
                    if (denyPermission.equals("NO")) {
                        AlertDialog.Builder alerBuilder;
                        alerBuilder = new AlertDialog.Builder(getActivity());
                        alerBuilder.setIcon(R.drawable.warning);
                        alerBuilder.setTitle("提示");
                        alerBuilder.setMessage("你已经明确拒绝授予权限。\n\n如确实需要使用此功能，请点重新授予权限");
                        alerBuilder.setPositiveButton("确定", new PermissionDialogOkListener());
                        alerBuilder.setNegativeButton("重新授予权限", new PermissionDialogRetryListener());
                        alerBuilder.show();
                    } else {
                        // Depends on DsActivity.backupInstance being set;
                        // PermissionDialogRetryListener makes the same call with the same message
                        // and key.
                        DsActivity.backupInstance.checkAndRequestPermission("搜索摄像头：\n需要使用设备ID权限\n\n请同意隐私政策并授权"
                                , "BasePermission"); //弹出授权列表
                    }
                }
            }
        });

        TextView highwaysText = rootView.findViewById(R.id.tv_highways_monitoring);
        highwaysText.setOnClickListener(new MonitorClickListener());

        deviceList = rootView.findViewById(R.id.listViewDevice);
        // 设置LinearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        deviceList.setLayoutManager(linearLayoutManager);
        // 添加分割线
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(
                activity, linearLayoutManager.getOrientation());
        deviceList.addItemDecoration(itemDecoration);

        refreshLayout = rootView.findViewById(R.id.sl_refresh);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        searchTipsLayout = rootView.findViewById(R.id.ll_search_tips);
        searchTipsLayout.setOnClickListener(new PermissionClickListener(this));
        // Tips show only for an empty list: 0 rows gives VISIBLE and 3 rows gives GONE. The
        // receiver applies the same rule after each reload.
        searchTipsLayout.setVisibility(deviceItems.size() > 0 ? View.GONE : View.VISIBLE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RefreshDeviceList");
        refreshReceiver = new DeviceListRefreshReceiver();
        // RECEIVER_NOT_EXPORTED stops other apps from delivering this action. Unregistering in
        // onDestroyView pairs with this, so each view creation leaves one receiver registered.
        activity.registerReceiver(refreshReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

        deviceAdapter = new DeviceListAdapter(activity, deviceItems);
        deviceList.setAdapter(deviceAdapter);

        accountManager = AccountManager.getInstance();
        Log.i("MM_Fragment", "AccountManager 是否初始化  ：" + accountManager.initialized);

        String localPath = PathUtils.getRootDir(activity);
        String dbPath = localPath + File.separator + "CSFile.db";
        Log.w("MM_Fragment", " ===== 雄迈账号临时登录 localPath dbPath = " + dbPath);
        // Login runs last, once the list, adapter and accountManager fields are set. The database
        // path is the root dir, then the separator, then CSFile.db.
        accountManager.login(dbPath, new LoginCallback(this));

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // The null check and reset make a repeated call harmless, since unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        if (refreshReceiver != null) {
            requireActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        super.onDestroyView();
    }

}
