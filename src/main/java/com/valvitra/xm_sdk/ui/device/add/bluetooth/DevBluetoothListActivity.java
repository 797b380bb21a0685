/*
 * Lists nearby Bluetooth devices and connects to the one the user picks. Once the runtime
 * permissions in PermissionSet are held, either at once or after the request with code 2,
 * checkPermissions creates the adapter. onResume starts a scan whose results go to
 * ScanResultHandler, onDeviceChanged adds each reported device to the list, and onStop stops the
 * client and drops the shared device map. onConfigLoaded saves the chosen device's MAC and product
 * id and starts a connection, and onProgress opens the connect screen with those two values on
 * result 0.
 */
package com.valvitra.xm_sdk.ui.device.add.bluetooth;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.valvitra.neteye_ds.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.bluetooth.BluetoothDeviceAdapter;
import app.listener2.DeviceListener;
import app.network.NetworkChecker;
import app.player.PlayerPresenter;
import base.BaseActivity;
import base.BasePresenter;
import ble.BleConnectOptions;
import ble.manager.BleManager;
import ble.manager.ConnectFailHandler;
import ble.manager.ScanResultHandler;
import ble.client.BluetoothClient;
import compat.ContextCompat;
import config.PermissionSet;
import constant.PermissionGroups;
import model.FileInfo;
import request.PermissionRequester;
import search.SearchRequest;
import search.SearchRequestItem;
import util.PermissionUtils;

public class DevBluetoothListActivity extends BaseActivity implements DeviceListener {
    public RecyclerView recyclerView;
    public BluetoothDeviceAdapter adapter;

    /**
     * Creates and attaches the adapter, then checks that BLUETOOTH_ADMIN is both declared in the
     * manifest and granted at runtime. The "OK" toast appears only when both hold. Because the
     * adapter is made here, onDeviceChanged drops devices until this has run.
     */
    public final void checkPermissions() {
        adapter = new BluetoothDeviceAdapter(this);
        recyclerView.setAdapter(adapter);
        String[] permissions = {"android.permission.BLUETOOTH_ADMIN"};
        ArrayList<String> requestPermissions = new ArrayList<>();
        ArrayList<String> deniedPermissions = new ArrayList<>();
        String packageName = Utils.getApp().getPackageName();
        PackageManager packageManager = Utils.getApp().getPackageManager();
        // permissions declared in the manifest
        List<String> manifestPermissions;
        try {
            // requestedPermissions is null when the manifest declares none, so it becomes an empty
            // list. A missing package also gives an empty list, which makes every permission count
            // as undeclared.
            String[] requestedPermissions = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
            manifestPermissions = requestedPermissions == null ? Collections.<String>emptyList() : Arrays.asList(requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            manifestPermissions = Collections.emptyList();
        }
        boolean granted = false;
        String permission = permissions[0];
        String[] groupPermissions;
        if (permission == null) {
            groupPermissions = new String[0];
        } else {
            // A group key such as "LOCATION" expands to all permissions in that PermissionGroups
            // entry. Any other string, including a full permission name like the one above, is
            // checked as a one-element group.
            switch (permission) {
                case "LOCATION":
                    groupPermissions = PermissionGroups.LOCATION;
                    break;
                case "SENSORS":
                    groupPermissions = PermissionGroups.SENSORS;
                    break;
                case "STORAGE":
                    groupPermissions = PermissionGroups.STORAGE;
                    break;
                case "SMS":
                    groupPermissions = PermissionGroups.SMS;
                    break;
                case "PHONE":
                    groupPermissions = PermissionGroups.PHONE;
                    break;
                case "ACTIVITY_RECOGNITION":
                    groupPermissions = PermissionGroups.ACTIVITY_RECOGNITION;
                    break;
                case "CONTACTS":
                    groupPermissions = PermissionGroups.CONTACTS;
                    break;
                case "CALENDAR":
                    groupPermissions = PermissionGroups.CALENDAR;
                    break;
                case "MICROPHONE":
                    groupPermissions = PermissionGroups.MICROPHONE;
                    break;
                case "CAMERA":
                    groupPermissions = PermissionGroups.CAMERA;
                    break;
                default:
                    groupPermissions = new String[]{permission};
                    break;
            }
        }
        // A permission counts as declared if at least one member of its group is in the manifest,
        // and only the declared members are collected for the runtime check.
        boolean declared = false;
        for (String groupPermission : groupPermissions) {
            if (manifestPermissions.contains(groupPermission)) {
                requestPermissions.add(groupPermission);
                declared = true;
            }
        }
        // An undeclared permission goes into the denied list, which keeps granted false below.
        if (!declared) {
            deniedPermissions.add(permission);
            Log.e("PermissionUtils", "U should add the permission of " + permission + " in manifest.");
        }
        Pair<List<String>, List<String>> pair = Pair.create(requestPermissions, deniedPermissions);
        // Runtime grants are checked only when nothing was denied, and the loop stops at the first
        // requested permission that is not granted. For example, a declared but ungranted
        // BLUETOOTH_ADMIN leaves granted false, so no toast appears.
        if (pair.second.isEmpty()) {
            granted = true;
            for (String requested : pair.first) {
                if (ContextCompat.checkSelfPermission(Utils.getApp(), requested) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }

        if (granted) {
            ToastUtils.showShort("OK");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_bluetooth_list);
        recyclerView = findViewById(R.id.rv_dev_bluetooth_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is attached only by checkPermissions, so the list stays empty until these
        // permissions are held. The request uses code 2, which onRequestPermissionsResult matches.
        boolean granted = PermissionUtils.hasPermissions(this, PermissionSet.permissions);
        if (granted) {
            checkPermissions();
        } else {
            PermissionRequester.requestPermissions(this, PermissionSet.permissions, 2);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the code-2 request with every result granted leads on to checkPermissions. A denial
        // leaves the screen without an adapter.
        if (requestCode == 2 && PermissionUtils.isGranted(grantResults)) {
            checkPermissions();
        }
    }

    @Override
    public final BasePresenter createPresenter() {
        // onResume and onConfigLoaded cast this.presenter to PlayerPresenter, matching the type
        // returned here, and pass its listener to the scan and connect handlers.
        return new PlayerPresenter(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        PlayerPresenter presenter = (PlayerPresenter) this.presenter;
        ((BleManager) BleManager.getInstance()).scanDuration = 60000;
        BleManager manager = BleManager.instance;
        if (manager.client == null) {
            manager.client = new BluetoothClient(this);
        }
        // onStop sets the map to null, so a return to this screen builds a fresh one here.
        if (manager.devices == null) {
            manager.devices = new HashMap<>();
        }
        // start scanning for nearby devices
        ArrayList<SearchRequestItem> tasks = new ArrayList<>();
        int duration = manager.scanDuration;
        // The type-2 item is added only when NetworkChecker.isSupported() is true. Otherwise the
        // request carries an empty item list.
        if (NetworkChecker.isSupported()) {
            SearchRequestItem item = new SearchRequestItem();
            item.type = 2;
            item.duration = duration;
            tasks.add(item);
        }
        SearchRequest request = new SearchRequest();
        request.items = tasks;
        manager.client.search(request, new ScanResultHandler(manager, presenter.listener));
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stopping the client ends the scan started in onResume. Clearing and then nulling the
        // shared map discards the devices found so far.
        BleManager manager = (BleManager) BleManager.getInstance();
        BluetoothClient client = manager.client;
        if (client != null) {
            client.stop();
        }
        HashMap<String, FileInfo> devices = manager.devices;
        if (devices != null) {
            devices.clear();
            manager.devices = null;
        }
    }

    @Override
    public final void onDeviceChanged(FileInfo fileInfo) {
        BluetoothDeviceAdapter adapter = this.adapter;
        if (adapter == null) return;
        ArrayList<FileInfo> items = adapter.items;
        // contains uses equals, so a device reported again is not added twice, but the list is
        // still redrawn.
        if (!items.contains(fileInfo)) items.add(fileInfo);
        adapter.notifyDataSetChanged();
    }

    /**
     * onConfigLoaded saves these before connecting, because onProgress receives only a result code
     * and needs them for the next screen.
     */
    public String deviceMac;
    public String productId;

    @Override
    public final void onProgress(int result) {
        // bluetooth connect result
        hideLoading();
        // Result 0 opens DevBluetoothConnectActivity with the saved MAC and product id as extras
        // "mac" and "pid". Any other value is shown in a failure toast with the code appended.
        if (result == 0) {
            ToastUtils.showShort("连接蓝牙成功");
            Intent i = new Intent(this, DevBluetoothConnectActivity.class);
            i.putExtra("mac", deviceMac);
            i.putExtra("pid", productId);
            startActivity(i);
        } else {
            ToastUtils.showShort("连接蓝牙失败:" + result);
        }
    }

    @Override
    public final void onConfigLoaded(FileInfo fileInfo) {
        showLoading();
        deviceMac = fileInfo.label;
        productId = fileInfo.extension;
        PlayerPresenter presenter = (PlayerPresenter) this.presenter;
        BleManager manager = (BleManager) BleManager.getInstance();
        // A connect call is made only when a MAC is present and onResume has already created the
        // client.
        if (deviceMac != null) {
            BluetoothClient client = manager.client;
            if (client != null) {
                BleConnectOptions.Builder builder = new BleConnectOptions.Builder();
                builder.connectRetry = 3;
                builder.connectTimeout = 30000;
                builder.serviceDiscoverRetry = 3;
                builder.serviceDiscoverTimeout = 20000;
                client.connect(deviceMac, new BleConnectOptions(builder), new ConnectFailHandler(manager, presenter.listener, deviceMac));
            }
        }
    }
}
