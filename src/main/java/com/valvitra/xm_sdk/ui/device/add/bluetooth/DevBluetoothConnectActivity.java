package com.valvitra.xm_sdk.ui.device.add.bluetooth;

import android.os.Bundle;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import base.BaseActivity;
import base.BasePresenter;

/**
 * The Bluetooth device the list connected to: its MAC address and product id, handed over by
 * DevBluetoothListActivity as the "mac" and "pid" extras. The title bar's back button closes it.
 */
public class DevBluetoothConnectActivity extends BaseActivity {

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_bluetooth_connect);
        XTitleBar titleBar = findViewById(R.id.layoutTop);
        titleBar.setTitleText(getString(R.string.dev_bluetooth_connect_title));
        titleBar.setLeftClick(this);
        TextView info = findViewById(R.id.tv_dev_bluetooth_info);
        info.setText(getString(R.string.dev_bluetooth_connect_info,
                getIntent().getStringExtra("mac"), getIntent().getStringExtra("pid")));
    }
}
