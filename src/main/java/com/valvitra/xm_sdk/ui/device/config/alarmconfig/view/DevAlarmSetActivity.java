package com.valvitra.xm_sdk.ui.device.config.alarmconfig.view;

import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import alarmpresenter.AlarmSetPresenter;
import app.alarmset.HumanDetectionClickListener;
import app.alarmset.HumanDetectionToggleListener;
import app.alarmset.MotionDetectClickListener;
import app.alarmset.MotionDetectToggleListener;
import app.alarmset.TitleBarListener;
import base.BaseActivity;

/**
 * A device's alarm settings ("devId"): its motion detection and human detection configs, read
 * from the device into editable JSON and saved back.
 */
public class DevAlarmSetActivity extends BaseActivity<AlarmSetPresenter> {
    public XTitleBar xmTitleBar;
    public EditText motionDetectText;
    public EditText humanDetectText;

    @Override
    public AlarmSetPresenter createPresenter() {
        return new AlarmSetPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dev_alarm_set);
        xmTitleBar = findViewById(R.id.layoutTop);
        xmTitleBar.setTitleText(getString(R.string.alarm_set_title));
        xmTitleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        xmTitleBar.setRightTvClick(new TitleBarListener());
        motionDetectText = findViewById(R.id.et_motion_detect);
        humanDetectText = findViewById(R.id.et_human_detect);
        findViewById(R.id.btn_get_motion_detect).setOnClickListener(new MotionDetectToggleListener(this));
        findViewById(R.id.btn_set_motion_detect).setOnClickListener(new MotionDetectClickListener(this));
        findViewById(R.id.btn_get_human_detect).setOnClickListener(new HumanDetectionToggleListener(this));
        findViewById(R.id.btn_set_human_detect).setOnClickListener(new HumanDetectionClickListener(this));
    }

    public void showMotionDetect(String json) {
        hideLoading();
        motionDetectText.setText(json);
    }

    public void showHumanDetect(String json) {
        hideLoading();
        humanDetectText.setText(json);
    }

    public void showSaved() {
        hideLoading();
        showToast(getString(R.string.alarm_set_saved));
    }

    public void showFailure(int errorId) {
        hideLoading();
        showToast(getString(R.string.alarm_set_failed, errorId));
    }
}
