package com.valvitra.xm_sdk.ui.device.alarm.view;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import java.util.Calendar;
import java.util.List;

import alarmdata.AlarmItem;
import alarmlist.AlarmListController;
import app.ui.ToastActivity;
import app.wechat.LoadingDialog;

/**
 * A device's alarm messages ("devId"): the last DAYS days are searched, the latest first, and
 * the number of messages found is shown.
 */
public class DevAlarmMsgActivity extends ToastActivity {
    public static final int DAYS = 7;

    public XTitleBar xmTitleBar;
    public TextView stateText;
    public LoadingDialog loadingDialog;
    public AlarmListController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dev_alarm_msg);
        xmTitleBar = findViewById(R.id.layoutTop);
        xmTitleBar.setTitleText(getString(R.string.alarm_msg_title));
        xmTitleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        stateText = findViewById(R.id.tv_alarm_msg_state);
        loadingDialog = new LoadingDialog("", this, R.style.CustomDialog, getString(R.string.alarm_msg_loading));
        controller = new AlarmListController(this, getIntent().getStringExtra("devId"));
        loadingDialog.show();
        controller.searchDays(Calendar.getInstance(), DAYS);
    }

    /** The messages found; an empty list: none. */
    public void showAlarms(List<AlarmItem> alarms) {
        loadingDialog.hide();
        stateText.setText(alarms.isEmpty() ? getString(R.string.alarm_msg_none)
                : getString(R.string.alarm_msg_count, alarms.size()));
    }
}
