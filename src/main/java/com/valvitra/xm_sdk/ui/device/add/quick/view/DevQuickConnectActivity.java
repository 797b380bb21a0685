package com.valvitra.xm_sdk.ui.device.add.quick.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import app.crypto.BinaryCodec;
import app.device.DeviceInfo;
import app.quickconnect.LoginClickListener;
import app.quickconnect.QuickConnectPresenter;
import app.quickconnect.RegisterClickListener;
import app.quickconnect.ScanResultConsumer;
import app.quickconnect.ScanResultSource;
import base.BaseActivity;
import contract.ConnectView;
import device.ChannelStreamInfo;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Quick connect of a device on the phone's Wi-Fi: the phone's network is looked up first (a 5 GHz
 * one is refused), then the device typed in is added to the account, as it is (add) or taking it
 * over from other accounts (take over).
 */
public class DevQuickConnectActivity extends BaseActivity<QuickConnectPresenter> implements ConnectView {
    public XTitleBar titleBar;
    public TextView wifiNameView;
    public EditText snInput;
    public EditText userInput;
    public EditText passwordInput;
    public Button addButton;
    public Button takeOverButton;

    @Override
    public QuickConnectPresenter createPresenter() {
        return new QuickConnectPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dev_quick_connect);
        titleBar = findViewById(R.id.layoutTop);
        titleBar.setTitleText(getString(R.string.quick_connect_title));
        titleBar.setLeftClick(this);
        wifiNameView = findViewById(R.id.tv_quick_wifi_name);
        snInput = findViewById(R.id.et_quick_dev_sn);
        userInput = findViewById(R.id.et_quick_dev_user);
        passwordInput = findViewById(R.id.et_quick_dev_pwd);
        addButton = findViewById(R.id.btn_quick_add);
        takeOverButton = findViewById(R.id.btn_quick_take_over);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                new RegisterClickListener(presenter, typedDevice()).onClick(v);
            }
        });
        takeOverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                new LoginClickListener(presenter, typedDevice()).onClick(v);
            }
        });
        updateView();
        lookUpWifi();
    }

    /** Looks up the phone's Wi-Fi network off the main thread; ScanResultConsumer takes the answer. */
    public void lookUpWifi() {
        presenter.disposable = Observable.create(new ScanResultSource(presenter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ScanResultConsumer(presenter));
    }

    /** The device typed in. */
    public DeviceInfo typedDevice() {
        ChannelStreamInfo info = new ChannelStreamInfo();
        BinaryCodec.encodeString(snInput.getText().toString().trim(), info.serialNumber);
        BinaryCodec.encodeString(userInput.getText().toString().trim(), info.userName);
        BinaryCodec.encodeString(passwordInput.getText().toString(), info.password);
        DeviceInfo device = new DeviceInfo();
        device.loadFromKeyBundle(info);
        return device;
    }

    /** Shows the screen's state: loading ends; a device can be added once the phone's Wi-Fi shows. */
    public void updateView() {
        hideLoading();
        boolean onWifi = wifiNameView.getText().length() > 0;
        addButton.setEnabled(onWifi);
        takeOverButton.setEnabled(onWifi);
    }

    @Override
    public void onDestroy() {
        if (presenter.disposable != null) {
            presenter.disposable.dispose();
            presenter.disposable = null;
        }
        super.onDestroy();
    }
}
