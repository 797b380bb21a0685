package com.valvitra.xm_sdk.ui.device.cloud.view;

import android.os.Bundle;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import app.alvero.listeners.CloudRecordClickListener;
import app.alvero.listeners.CloudStateBackListener;
import app.alvero.listeners.CloudWebOpenListener;
import app.cloud.CloudStatePresenter;
import base.BaseActivity;

/**
 * A device's cloud storage state ("devId"): whether the device supports cloud storage; if it
 * does, its cloud web page and cloud playback open from here.
 */
public class CloudStateActivity extends BaseActivity<CloudStatePresenter> {
    public XTitleBar titleBar;
    public TextView stateText;

    @Override
    public CloudStatePresenter createPresenter() {
        return new CloudStatePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_state);
        titleBar = findViewById(R.id.layoutTop);
        titleBar.setTitleText(getString(R.string.cloud_state));
        titleBar.setLeftClick(new CloudStateBackListener(this));
        stateText = findViewById(R.id.tv_cloud_state);
        findViewById(R.id.btn_cloud_web).setOnClickListener(new CloudWebOpenListener(this));
        findViewById(R.id.btn_cloud_record).setOnClickListener(new CloudRecordClickListener(this));
        presenter.requestCloudState();
    }

    public void showCloudState(String state) {
        stateText.setText(state);
    }

    public void showMessage(String message) {
        showToast(message);
    }
}
