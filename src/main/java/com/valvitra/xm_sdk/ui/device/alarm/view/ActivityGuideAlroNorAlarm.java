package com.valvitra.xm_sdk.ui.device.alarm.view;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import base.BaseActivity;
import base.BasePresenter;

/**
 * The alarm guide the live view opens: how a device's alarm is set up.
 */
public class ActivityGuideAlroNorAlarm extends BaseActivity<BasePresenter> {
    public XTitleBar titleBar;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_xm_info);
        titleBar = findViewById(R.id.layoutTop);
        titleBar.setTitleText(getString(R.string.alarm_guide));
        titleBar.setLeftClick(this);
        ((TextView) findViewById(R.id.tv_info)).setText(R.string.alarm_guide_text);
    }
}
