package com.valvitra.xm_sdk.ui.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import app.device.DeviceInfo;
import app.device.DeviceManager;
import base.BaseActivity;
import base.BasePresenter;

/**
 * Device settings, opened from the live view's title bar with the device's "devId": shows the
 * device's name, serial number, type and login user.
 */
public class DeviceConfigActivity extends BaseActivity<BasePresenter> {
    public XTitleBar titleBar;
    public TextView infoText;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_xm_info);
        titleBar = findViewById(R.id.layoutTop);
        titleBar.setTitleText(getString(R.string.device_config));
        titleBar.setLeftClick(this);
        infoText = findViewById(R.id.tv_info);
        String devId = getIntent().getStringExtra("devId");
        DeviceInfo device = DeviceManager.getInstance().getDevice(devId);
        if (device == null) {
            infoText.setText(R.string.device_not_found);
            return;
        }
        infoText.setText(getString(R.string.device_info_text, device.name, device.serialNumber,
                device.deviceType, device.userName));
    }
}
