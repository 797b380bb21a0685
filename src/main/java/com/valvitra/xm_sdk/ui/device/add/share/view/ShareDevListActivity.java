package com.valvitra.xm_sdk.ui.device.add.share.view;

import android.app.AlertDialog;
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
 * the XM cloud for them and shows their serial numbers; a tap on one accepts or rejects its share.
 */
public class ShareDevListActivity extends BaseActivity<ShareDevListPresenter> implements ShareDevListView {
    public XTitleBar titleBar;
    public ArrayAdapter<String> adapter;
    /** The devices shown, row by row. */
    public final ArrayList<DevInfoUser> devices = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_dev_list);
        titleBar = findViewById(R.id.layoutTop);
        titleBar.setTitleText(getString(R.string.share_dev_list));
        titleBar.setLeftClick(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView listView = findViewById(R.id.lv_share_dev);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> askAnswer(devices.get(position)));
        ((ApiManager) presenter.manager).requestLoginInfo();
    }

    /** The shared devices (null: none could be had). The answer may come on the network's thread. */
    public void showSharedDevices(ArrayList<DevInfoUser> list) {
        runOnUiThread(() -> {
            devices.clear();
            adapter.clear();
            if (list != null) {
                for (DevInfoUser user : list) {
                    devices.add(user);
                    adapter.add(user.serialNumber);
                }
            }
        });
    }

    /** Asks whether to accept or reject the share of device user. */
    public void askAnswer(DevInfoUser user) {
        new AlertDialog.Builder(this)
                .setTitle(user.serialNumber)
                .setMessage(R.string.share_answer_ask)
                .setPositiveButton(R.string.share_accept, (dialog, which) -> acceptShare(user))
                .setNegativeButton(R.string.share_reject, (dialog, which) -> ((ApiManager) presenter.manager).submitRecord(user))
                .show();
    }

    /** Accepts the share of device user: the answer comes to the presenter as code 6. */
    public void acceptShare(DevInfoUser user) {
        ApiManager apiManager = (ApiManager) presenter.manager;
        apiManager.sendSigned(6, (timestamp, sign) -> apiManager.apiService.acceptShare(apiManager.apiVersion, timestamp, sign, user));
    }

    @Override
    public ShareDevListPresenter createPresenter() {
        return new ShareDevListPresenter(this);
    }
}
