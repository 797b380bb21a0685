package com.valvitra.xm_sdk.ui.device.add.share.view;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import java.util.ArrayList;

import base.BaseActivity;
import contract.ShareDevListView;
import devinfo.DevInfoUser;
import galvilix.ShareDevListPresenter;
import http.ApiManager;

/**
 * The devices that other accounts share with this one (from the XM account's device list): asks
 * the XM cloud for them and shows their serial numbers.
 */
public class ShareDevListActivity extends BaseActivity<ShareDevListPresenter> implements ShareDevListView {
    public XTitleBar titleBar;
    public ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_dev_list);
        titleBar = findViewById(R.id.layoutTop);
        titleBar.setTitleText(getString(R.string.share_dev_list));
        titleBar.setLeftClick(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.lv_share_dev)).setAdapter(adapter);
        ((ApiManager) presenter.manager).requestLoginInfo();
    }

    /** The shared devices (null: none could be had). */
    public void showSharedDevices(ArrayList<DevInfoUser> list) {
        adapter.clear();
        if (list != null) {
            for (DevInfoUser user : list) {
                adapter.add(user.serialNumber);
            }
        }
    }

    @Override
    public ShareDevListPresenter createPresenter() {
        return new ShareDevListPresenter(this);
    }
}
