package com.valvitra.xm_sdk.ui.device.config.decodeconfig.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import app.decodeconfig.DecodeDataListener;
import app.decodeconfig.DecodeSetPresenter;
import app.decodeconfig2.DecodeSetTitleListener;
import app.decodeconfigview.DecodeSetView;
import app.device2.PendingRequest;
import app.net.NetManager;
import base.BaseActivity;

/**
 * Decode settings of a device ("devId"): "get" reads the device's decode config into the editor
 * (DecodeDataListener shows the answer, or the failure), "save" writes the edited text back.
 */
public class DevDecodeSetActivity extends BaseActivity<DecodeSetPresenter> implements DecodeSetView {
    /** The device config this screen reads and writes (nothing in the first commit names it). */
    public static final String CONFIG_NAME = "Decode";

    public XTitleBar titleBar;
    public EditText configEditor;

    @Override
    public DecodeSetPresenter createPresenter() {
        return new DecodeSetPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dev_decode_set);
        titleBar = findViewById(R.id.layoutTop);
        titleBar.setTitleText(getString(R.string.decode_set_title));
        titleBar.setLeftClick(this);
        titleBar.setRightTvClick(new DecodeSetTitleListener(this));
        configEditor = findViewById(R.id.et_decode_config);
        findViewById(R.id.btn_decode_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readConfig();
            }
        });
        findViewById(R.id.btn_decode_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConfig();
            }
        });
    }

    /** Reads the decode config of the device. */
    public void readConfig() {
        showLoading();
        PendingRequest request = PendingRequest.create(new DecodeDataListener(presenter));
        request.configName = CONFIG_NAME;
        request.channel = -1;
        request.timeout = 5000;
        presenter.session.requestConfig(request);
    }

    /** Writes the editor's text (a JSON with the config under its name) to the device. */
    public void saveConfig() {
        showLoading();
        PendingRequest request = PendingRequest.create(new NetManager.ChannelCallback<Object>() {
            @Override
            public void onSuccess(int msgId, Object result, String devId) {
                hideLoading();
                showToast(getString(R.string.decode_set_saved));
            }

            @Override
            public void onFailed(int msgId, int errorId, String devId, String extra) {
                hideLoading();
                showToast(getString(R.string.decode_set_failed, errorId));
            }
        });
        request.configName = CONFIG_NAME;
        request.channel = -1;
        request.timeout = 5000;
        request.payload = configEditor.getText().toString();
        presenter.session.setConfig(request);
    }

    /** The device's answer to a read, or the failure's text. */
    public void showResult(String result) {
        hideLoading();
        configEditor.setText(result);
    }
}
