package com.valvitra.xm_sdk.ui.device.config.about.view;

import android.os.Bundle;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.ListSelectItem;
import com.xm.ui.widget.XTitleBar;

import app.about.AboutCallback;
import app.about.AboutPresenter;
import app.device2.PendingRequest;
import base.BaseActivity;
import contract.AboutView;

/**
 * A device's about screen ("devId"): asks the device for its information ("SystemInfo") and
 * shows its answer, or the error; the upgrade row shows the firmware's upgrade state and
 * progress that the presenter is told.
 */
public class DevAboutActivity extends BaseActivity<AboutPresenter> implements AboutView {
    public XTitleBar titleBar;
    public TextView infoText;
    public ListSelectItem upgradeItem;

    @Override
    public AboutPresenter createPresenter() {
        return new AboutPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_about);
        titleBar = findViewById(R.id.layoutTop);
        titleBar.setTitleText(getString(R.string.dev_about));
        titleBar.setLeftClick(this);
        infoText = findViewById(R.id.tv_dev_info);
        upgradeItem = findViewById(R.id.lsi_dev_upgrade);
        PendingRequest request = PendingRequest.create(new AboutCallback(presenter));
        request.configName = "SystemInfo";
        request.channel = -1;
        request.timeout = 8000;
        presenter.version.requestConfig(request);
    }

    /** The device's answer, or the error it gave. */
    public void showResult(String text) {
        infoText.setText(text);
    }
}
