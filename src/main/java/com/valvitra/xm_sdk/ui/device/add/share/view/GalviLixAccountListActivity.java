package com.valvitra.xm_sdk.ui.device.add.share.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import java.util.ArrayList;

import base.BaseActivity;
import contract.ShareAccountListView;
import devinfo.ShareAccountInfo;
import galvilix.ShareAccountListPresenter;
import http.ApiManager;

/**
 * The accounts that a device ("devId") is shared with: asks the XM cloud for them and shows
 * their names; a tap on one cancels its share.
 */
public class GalviLixAccountListActivity extends BaseActivity<ShareAccountListPresenter> implements ShareAccountListView {
    public XTitleBar titleBar;
    public ArrayAdapter<String> adapter;
    /** The accounts shown, row by row. */
    public final ArrayList<ShareAccountInfo> accounts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_account_list);
        titleBar = findViewById(R.id.layoutTop);
        titleBar.setTitleText(getString(R.string.share_account_list));
        titleBar.setLeftClick(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView listView = findViewById(R.id.lv_share_account);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> askCancel(accounts.get(position)));
        presenter.requestShareAccounts();
    }

    /** The accounts (null: none could be had). The answer may come on the network's thread. */
    public void showShareAccounts(ArrayList<ShareAccountInfo> list) {
        runOnUiThread(() -> {
            accounts.clear();
            adapter.clear();
            if (list != null) {
                for (ShareAccountInfo info : list) {
                    accounts.add(info);
                    adapter.add(info.account);
                }
            }
        });
    }

    /** Asks whether to end the share with account info. */
    public void askCancel(ShareAccountInfo info) {
        new AlertDialog.Builder(this)
                .setTitle(info.account)
                .setMessage(R.string.cancel_share_ask)
                .setPositiveButton(R.string.cancel_share, (dialog, which) -> cancelShare(info))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Ends the share with account info: the answer comes to the presenter as code 3. */
    public void cancelShare(ShareAccountInfo info) {
        ApiManager apiManager = (ApiManager) presenter.manager;
        apiManager.sendSigned(3, (timestamp, sign) -> apiManager.apiService.cancelShare(apiManager.apiVersion, timestamp, sign, info.id));
    }

    @Override
    public ShareAccountListPresenter createPresenter() {
        return new ShareAccountListPresenter(this);
    }
}
