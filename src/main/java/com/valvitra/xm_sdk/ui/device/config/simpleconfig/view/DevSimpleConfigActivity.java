package com.valvitra.xm_sdk.ui.device.config.simpleconfig.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lib.FunSDK;
import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.ListSelectItem;
import com.xm.ui.widget.XTitleBar;
import com.xm.ui.widget.listselectitem.extra.view.ExtraSpinner;

import base.BaseActivity;
import presenters.SimpleConfigPresenter;
import simpleconfig.ConfigResultCallback;
import simpleconfig.ConfirmClickListener;
import simpleconfig.OpenNameSelClickListener;
import simpleconfig.RefreshClickListener;
import simpleconfig.SaveClickListener;

/**
 * Simple config of a device ("devId", from the live view): a config or command picked by name
 * (ConfigNameSelActivity) and a channel; "get" reads the config or sends the command, the answer
 * shows in the editor, "save" writes the edited config back.
 */
public class DevSimpleConfigActivity extends BaseActivity<SimpleConfigPresenter> {
    public XTitleBar titleBar;
    public ListSelectItem channelItem;
    public ExtraSpinner<Integer> channelSpinner;
    public TextView nameView;
    public TextView requestView;
    public EditText configEditor;
    /** The picked config: its name, description, command id and example JSON. */
    public String configName;
    public String configTitle;
    public Integer commandId;
    public String commandJson;

    @Override
    public SimpleConfigPresenter createPresenter() {
        return new SimpleConfigPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_simple_config);
        titleBar = findViewById(R.id.layoutTop);
        titleBar.setTitleText(getString(R.string.simple_config_title));
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        nameView = findViewById(R.id.tv_config_name);
        nameView.setOnClickListener(new OpenNameSelClickListener(this));
        channelItem = findViewById(R.id.lsi_channel);
        channelSpinner = channelItem.getExtraSpinner();
        // Channel -1 reads the device's config as a whole; 0 … n-1 one channel's.
        int count = Math.max(FunSDK.GetDevChannelCount(presenter.devId), 1);
        String[] labels = new String[count + 1];
        Integer[] channels = new Integer[count + 1];
        for (int i = 0; i <= count; i++) {
            labels[i] = String.valueOf(i - 1);
            channels[i] = i - 1;
        }
        channelSpinner.setData(labels, channels);
        channelItem.setRightText(labels[0]);
        channelItem.setOnExtraSpinnerItemListener(new ConfigResultCallback(this));
        channelItem.setOnClickListener(new RefreshClickListener(this));
        requestView = findViewById(R.id.tv_config_request);
        configEditor = findViewById(R.id.et_config_json);
        findViewById(R.id.btn_config_get).setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.btn_config_save).setOnClickListener(new SaveClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 0 || resultCode != RESULT_OK || data == null) {
            return;
        }
        configName = data.getStringExtra("configName");
        configTitle = data.getStringExtra("jsonName");
        commandJson = data.getStringExtra("jsonData");
        commandId = data.getIntExtra("cmdId", 0);
        nameView.setText(configName);
        configEditor.setText(commandJson);
    }

    /** The device's answer (a config read or a command's reply). */
    public void showConfig(String json) {
        hideLoading();
        configEditor.setText(json);
    }

    public void showSaved() {
        hideLoading();
        showToast(getString(R.string.simple_config_saved));
    }

    public void showFailure(int errorId) {
        hideLoading();
        showToast(getString(R.string.simple_config_error, errorId));
    }

    public void showUnsupported() {
        hideLoading();
        showToast(getString(R.string.simple_config_unsupported));
    }

    public void showMessage(String title, String message) {
        hideLoading();
        showToast(message);
    }
}
