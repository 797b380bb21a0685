package com.valvitra.xm_sdk.ui.device.add.lan.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lib.FunSDK;
import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import app.alronor.LanConnectPresenter;
import app.net.NetManager;
import base.BaseActivity;
import lanui.LanView;

/**
 * Searches the LAN for cameras (the XM SDK's search, then the V380 scan) and lists them; a tapped
 * XM camera is added to the account.
 */
public class DevLanConnectActivity extends BaseActivity<LanConnectPresenter> implements LanView {
    public XTitleBar titleBar;
    public ListView deviceListView;

    @Override
    public LanConnectPresenter createPresenter() {
        return new LanConnectPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dev_lan_connect);
        titleBar = findViewById(R.id.layoutTop);
        titleBar.setTitleText(getString(R.string.lan_connect_title));
        titleBar.setLeftClick(this);
        deviceListView = findViewById(R.id.lv_lan_devices);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The XM cameras come first in the list; the V380 ones are added by their own screen.
                if (presenter.devices != null && position < presenter.devices.size()) {
                    showLoading();
                    presenter.accountManager.addDevice(presenter.devices.get(position), presenter);
                }
            }
        });
        findViewById(R.id.btn_lan_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        search();
    }

    /** Asks the SDK for the cameras on the LAN; they come to the presenter. */
    public void search() {
        showLoading();
        NetManager.getInstance().setOnSearchCallback(presenter);
        FunSDK.DevSearchDevice(NetManager.getInstance().getLong(), 4000, 0);
    }

    public void onSearchFinished() {
        hideLoading();
    }

    /** The account added the camera (reported as started), or not (code). */
    public void onAddDeviceResult(int code, boolean started) {
        hideLoading();
        if (started) {
            showToast(getString(R.string.add_dev_s));
            finish();
        } else {
            showToast(getString(R.string.add_dev_f) + code);
        }
    }
}
