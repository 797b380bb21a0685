package com.valvitra.xm_sdk.ui.device.add.sn.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import account.manager.AccountManager;
import app.calvotor.CalvoTorListener;
import app.calvotor.CalvoTorPresenter;
import app.crypto.BinaryCodec;
import app.dbsync.DeviceDatabase;
import app.device.DeviceInfo;
import app.wechat.AppUtils;
import base.BaseActivity;
import contract.DevSnConnectView;
import device.ChannelStreamInfo;

/**
 * Adds an XM device to the account by its serial number, name, user and password (the add-device
 * screen's first row); the account's answer comes to updateConnectState.
 */
public class DevCalvoTorActivity extends BaseActivity<CalvoTorPresenter> implements DevSnConnectView {
    public XTitleBar titleBar;
    public EditText snInput;
    public EditText nameInput;
    public EditText userInput;
    public EditText passwordInput;
    /** The device being added, saved in the camera list once the account has it. */
    public DeviceInfo device;

    @Override
    public CalvoTorPresenter createPresenter() {
        return new CalvoTorPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dev_sn_connect);
        titleBar = findViewById(R.id.layoutTop);
        titleBar.setTitleText(getString(R.string.add_dev_sn_title));
        titleBar.setLeftClick(this);
        snInput = findViewById(R.id.editDeviceSN);
        nameInput = findViewById(R.id.editDeviceName);
        userInput = findViewById(R.id.editDeviceLoginName);
        passwordInput = findViewById(R.id.editDeviceLoginPasswd);
        findViewById(R.id.devLoginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDevice();
            }
        });
    }

    /** Adds the device typed in; a device needs its serial number. */
    public void addDevice() {
        String sn = snInput.getText().toString().trim();
        if (sn.isEmpty()) {
            showToast(getString(R.string.add_dev_sn_empty));
            return;
        }
        ChannelStreamInfo info = new ChannelStreamInfo();
        BinaryCodec.encodeString(sn, info.serialNumber);
        BinaryCodec.encodeString(nameInput.getText().toString().trim(), info.name);
        BinaryCodec.encodeString(userInput.getText().toString().trim(), info.userName);
        BinaryCodec.encodeString(passwordInput.getText().toString(), info.password);
        device = new DeviceInfo();
        device.loadFromKeyBundle(info);
        showLoading();
        AccountManager.getInstance().addDevice(device, new CalvoTorListener(presenter));
    }

    /**
     * The account's answer: the device was added (the account reports it as started), or not, with
     * the SDK's result. An added device is saved in the camera list (MM_Device), as the LAN
     * search saves what it adds, and the list is told to reload.
     */
    public void updateConnectState(int result, boolean started) {
        hideLoading();
        if (started) {
            DeviceDatabase.saveDevice(this, device.serialNumber, device.ip, 0, device.name, device.userName,
                    device.getPassword(), "雄迈", "雄迈", "");
            AppUtils.sendRefreshDeviceListBroadcast(this);
            showToast(getString(R.string.add_dev_s));
            finish();
        } else {
            showToast(getString(R.string.add_dev_f) + result);
        }
    }
}
