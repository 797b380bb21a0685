package com.valvitra.xm_sdk.ui.device.add.share.view;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import base.BaseActivity;
import contract.ShareToOtherAccountView;
import devinfo.UserAccountInfo;
import galvilix.ShareToOtherAccountPresenter;
import http.ApiManager;

/**
 * Shares a device ("devId") with another account: looks the account up by the name typed, shows
 * it, and shares the device with the account found.
 */
public class ShareDevToOtherAccountActivity extends BaseActivity<ShareToOtherAccountPresenter> implements ShareToOtherAccountView {
    public XTitleBar titleBar;
    public EditText accountText;
    public TextView resultText;
    public Button shareButton;
    /** The account found by the last lookup (null: none). */
    public UserAccountInfo account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_dev_to_other_account);
        titleBar = findViewById(R.id.layoutTop);
        titleBar.setTitleText(getString(R.string.share_to_other_account));
        titleBar.setLeftClick(this);
        accountText = findViewById(R.id.et_share_account);
        resultText = findViewById(R.id.tv_share_search_result);
        shareButton = findViewById(R.id.btn_share_dev);
        shareButton.setEnabled(false);
        findViewById(R.id.btn_search_account).setOnClickListener(v -> searchAccount(accountText.getText().toString().trim()));
        shareButton.setOnClickListener(v -> shareDevice());
    }

    /** Looks up account name: the answer comes to the presenter as code 1. */
    public void searchAccount(String name) {
        ApiManager apiManager = (ApiManager) presenter.manager;
        apiManager.sendSigned(1, (timestamp, sign) -> apiManager.apiService.searchAccount(apiManager.apiVersion, timestamp, sign, name));
    }

    /** The lookup's answer: the account found, or none. It may come on the network's thread. */
    public void showSearchResult(boolean success, UserAccountInfo found) {
        runOnUiThread(() -> {
            account = success ? found : null;
            resultText.setText(account != null ? account.account : getString(R.string.share_account_not_found));
            shareButton.setEnabled(account != null);
        });
    }

    /** Shares the device with the account found: the answer comes to the presenter as code 2. */
    public void shareDevice() {
        if (account == null) {
            return;
        }
        ApiManager apiManager = (ApiManager) presenter.manager;
        String userId = account.id;
        apiManager.sendSigned(2, (timestamp, sign) -> apiManager.apiService.shareDevice(apiManager.apiVersion, timestamp, sign, presenter.devId, userId));
    }

    @Override
    public ShareToOtherAccountPresenter createPresenter() {
        return new ShareToOtherAccountPresenter(this);
    }
}
