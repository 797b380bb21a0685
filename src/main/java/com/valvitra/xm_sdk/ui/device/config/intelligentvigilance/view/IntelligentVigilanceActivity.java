package com.valvitra.xm_sdk.ui.device.config.intelligentvigilance.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import app.device2.PendingRequest;
import app.vigilance.VigilanceDetailCallback;
import app.vigilance.VigilanceItemCallback;
import app.vigilance.VigilancePresenter;
import app.vigilance.VigilanceStatusCallback;
import base.BaseActivity;
import vigilanceui.VigilanceView;

/**
 * A device's smart vigilance ("devId"): whether it is on, and the sensitivity of its first item,
 * read from the device; a changed sensitivity is saved back. The first commit names neither
 * config; DETAIL_CONFIG and ITEM_CONFIG are the names this screen reads them under.
 */
public class IntelligentVigilanceActivity extends BaseActivity<VigilancePresenter> implements VigilanceView {
    public static final String DETAIL_CONFIG = "Detect.IntelligentVigilance";
    public static final String ITEM_CONFIG = "Detect.IntelligentVigilance.Items";

    public XTitleBar xmTitleBar;
    public TextView stateText;
    public SeekBar sensitivityBar;
    public View saveButton;

    @Override
    public VigilancePresenter createPresenter() {
        return new VigilancePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_intelligent_vigilance);
        xmTitleBar = findViewById(R.id.layoutTop);
        xmTitleBar.setTitleText(getString(R.string.vigilance_title));
        xmTitleBar.setLeftClick(this);
        stateText = findViewById(R.id.tv_vigilance_state);
        sensitivityBar = findViewById(R.id.sb_vigilance_sensitivity);
        saveButton = findViewById(R.id.btn_vigilance_save);
        sensitivityBar.setEnabled(false);
        saveButton.setEnabled(false);
        sensitivityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    presenter.setSensitivity(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConfig();
            }
        });
        if (presenter.session != null) {
            showLoading();
            PendingRequest detail = PendingRequest.create(new VigilanceDetailCallback(presenter));
            detail.configName = DETAIL_CONFIG;
            detail.channel = 0;
            presenter.session.requestConfig(detail);
            PendingRequest items = PendingRequest.create(new VigilanceItemCallback(presenter));
            items.configName = ITEM_CONFIG;
            items.channel = 0;
            presenter.session.requestConfig(items);
        }
    }

    /** Sends the items as read, with the sensitivity the user set. */
    public void saveConfig() {
        if (presenter.config == null) {
            return;
        }
        showLoading();
        JSONObject body = new JSONObject(true);
        body.put("Name", ITEM_CONFIG);
        body.put(ITEM_CONFIG, presenter.config);
        PendingRequest request = PendingRequest.create(new VigilanceStatusCallback(presenter));
        request.configName = ITEM_CONFIG;
        request.channel = 0;
        request.payload = body.toJSONString();
        presenter.session.setConfig(request);
    }

    @Override
    public void onGetDetailResult(boolean success) {
        hideLoading();
        if (success && presenter.detail != null) {
            stateText.setText(presenter.detail.enable ? R.string.vigilance_on : R.string.vigilance_off);
        } else {
            stateText.setText(R.string.vigilance_unknown);
        }
    }

    @Override
    public void onGetConfigResult(int errorId, boolean success) {
        hideLoading();
        boolean hasItem = success && presenter.config != null && !presenter.config.items.isEmpty();
        if (hasItem) {
            sensitivityBar.setProgress(presenter.config.items.get(0).sensitivity);
        } else if (!success) {
            showToast(getString(R.string.vigilance_failed, errorId));
        }
        sensitivityBar.setEnabled(hasItem);
        saveButton.setEnabled(hasItem);
    }

    @Override
    public void onSaveConfigResult(int errorId, boolean success) {
        hideLoading();
        showToast(success ? getString(R.string.vigilance_saved) : getString(R.string.vigilance_failed, errorId));
    }
}
